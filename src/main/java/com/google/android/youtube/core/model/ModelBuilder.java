/*
 * The single build step shared by every model builder in this package.
 */
package com.google.android.youtube.core.model;

/**
 * Builds one model object. A parser's rules leave one on the stack, and the parser returns what it
 * builds.
 */
public interface ModelBuilder<T> {

  T build();
}
