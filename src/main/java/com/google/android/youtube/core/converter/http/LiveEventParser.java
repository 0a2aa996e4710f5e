/*
 * Same rules as LiveEventsParser at /entry, always with full-size thumbnails because lowMemory is
 * fixed to false.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.XmlParser;

/**
 * Parses one live event entry into a LiveEvent.
 */
public final class LiveEventParser extends LiveEventsParser {

  public LiveEventParser(XmlParser parser) {
    super(parser, false);
  }
}
