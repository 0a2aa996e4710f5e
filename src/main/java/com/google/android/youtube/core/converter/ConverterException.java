/*
 * A checked exception carrying only a message; ParserException narrows it for XML failures.
 */
package com.google.android.youtube.core.converter;

/**
 * A value or response that could not be converted.
 */
public class ConverterException extends Exception {

  public ConverterException(String message) {
    super(message);
  }
}
