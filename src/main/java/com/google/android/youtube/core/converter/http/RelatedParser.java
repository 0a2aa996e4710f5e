/*
 * A plain VideoParser with lowMemory false, so large thumbnails always use the hqdefault image.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.XmlParser;

/**
 * Parses a video's related videos feed into a Page of Video.
 */
public final class RelatedParser extends VideoParser {

  public RelatedParser(XmlParser parser) {
    super(parser, false);
  }
}
