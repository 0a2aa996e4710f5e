/*
 * Parses a document whose root is a single comment entry. The constructor builds the rules once
 * from ParserRules.registerEntryRules, and ModelParser.parse applies them to each stream.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.converter.XmlRulesBuilder;

public final class EntryParser extends ModelParser {

  private final XmlRules converter;

  public EntryParser(XmlParser parser) {
    super(parser);

    XmlRulesBuilder builder = new XmlRulesBuilder();
    ParserRules.registerEntryRules(builder);
    converter = builder.build();
  }

  @Override
  protected final XmlRules getConverter() {
    return converter;
  }
}
