/*
 * Base for parsers whose XML rules yield a ModelBuilder. parse runs the shared XmlParser with the
 * subclass's rules and returns the built model, so subclasses supply only the rules through
 * getConverter.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ParserException;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.model.ModelBuilder;
import com.google.android.youtube.core.utils.Preconditions;

import java.io.IOException;
import java.io.InputStream;

public abstract class ModelParser extends StreamParser {

  protected final XmlParser parser;

  public ModelParser(XmlParser parser) {
    // A null parser fails here at construction rather than at the first parse.
    this.parser = Preconditions.checkNotNull(parser, "the parser can't be null");
  }

  @Override
  protected final Object parse(InputStream is) throws ParserException, IOException {
    // The parser's result must be a ModelBuilder, or the cast throws ClassCastException.
    return ((ModelBuilder) parser.parse(is, getConverter())).build();
  }

  protected abstract XmlRules getConverter();
}
