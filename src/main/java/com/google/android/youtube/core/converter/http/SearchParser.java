/*
 * A VideoParser with lowMemory false that makes a new XmlParser per instance instead of taking one
 * passed in.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.XmlParser;

/**
 * Parses a feed of search results into a Page of Video, with a parser of its own.
 */
public final class SearchParser extends VideoParser {

  public SearchParser() {
    super(new XmlParser(), false);
  }
}
