/*
 * Reads suggestions with a set of two handlers. The feed's start pushes an empty ArrayList, each
 * entry's yt:username end appends its text to the list on top, and the feed's end pops the list
 * again. Entries keep document order. A parser is required at construction, and the rules are
 * built once per instance.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.converter.ParserException;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.converter.XmlRulesBuilder;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.youtube.core.utils.TypedStack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Parses a feed of username suggestions into a List of String, the yt:username of each entry in
 * order. The first is the asked name itself when it is free.
 */
public final class UsernameSuggestionsParser extends StreamParser {

  private final XmlParser parser;
  private final XmlRules converter = new XmlRulesBuilder()
      .add("/feed", new ElementHandler() {
        @Override
        public void start(TypedStack stack, Attributes attributes) {
          stack.offer(new ArrayList<String>());
        }

        @Override
        public void end(TypedStack stack, Attributes attributes, String value) {
          stack.poll();
        }
      })
      .add("/feed/entry/yt:username", new ElementHandler() {
        @Override
        @SuppressWarnings("unchecked")
        public void end(TypedStack stack, Attributes attributes, String value) {
          // Nothing else is pushed while the feed is open, so the peeked object is always the list
          // from the feed's start.
          stack.peekAs(ArrayList.class).add(value);
        }
      })
      .build();

  public UsernameSuggestionsParser(XmlParser parser) {
    this.parser = Preconditions.checkNotNull(parser, "the parser can't be null");
  }

  @Override
  protected Object parse(InputStream is) throws ParserException, IOException {
    return parser.parse(is, converter);
  }
}
