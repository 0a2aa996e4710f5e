/*
 * A narrower ConverterException raised by XmlParser, so that callers can catch XML failures alone
 * or together with all conversion errors.
 */
package com.google.android.youtube.core.converter;

/**
 * A document that is not well-formed XML or does not fit the rules it is parsed with.
 */
public final class ParserException extends ConverterException {

  public ParserException(String message) {
    super(message);
  }
}
