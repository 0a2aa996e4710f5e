/*
 * Creates a named thread that will run the given target.
 */
package com.google.android.youtube.googlemobile.common.threads;

public interface ThreadFactory {
  Thread newThread(String name, Runnable runnable);
}
