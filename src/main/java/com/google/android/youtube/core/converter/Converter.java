/*
 * A single-method conversion contract whose failures are signaled with ConverterException.
 */
package com.google.android.youtube.core.converter;

/**
 * Turns one value into another, e.g. image bytes into a bitmap.
 */
public interface Converter {

  Object convert(Object source) throws ConverterException;
}
