/*
 * Turns a channel branding entry into a Branding using one fixed rule set built with each parser.
 * The EntryHandler at /entry supplies a Branding.Builder, and the link and yt:playlistId rules set
 * fields on the builder found on top of the stack. Links are read at their start tag from
 * attributes, while the playlist id is read at the end tag from the element's text.
 */
package com.google.android.youtube.core.converter.http;

import android.net.Uri;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.converter.XmlRulesBuilder;
import com.google.android.youtube.core.model.Branding;
import com.google.android.youtube.core.model.ModelBuilder;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

/**
 * Parses a channel's branding entry (/entry) into a Branding: the banner image and its target are
 * links of rel "...#banner" and "...#banner.target", the featured playlist is yt:playlistId.
 */
public final class BrandingParser extends ModelParser {

  private final XmlRules converter = new XmlRulesBuilder()
      .add("/entry", new EntryHandler() {
        @Override
        protected ModelBuilder newBuilder() {
          return new Branding.Builder();
        }
      })
      .add("/entry/link", new ElementHandler() {
        @Override
        public void start(TypedStack stack, Attributes attributes) {
          String rel = attributes.getValue("rel");
          String href = attributes.getValue("href");
          // A link without an href sets nothing, whatever its rel.
          if (href == null) {
            return;
          }
          // The rel is compared exactly, and links with any other rel are ignored.
          if ("http://gdata.youtube.com/schemas/2007#banner".equals(rel)) {
            stack.peekAs(Branding.Builder.class).bannerUri(Uri.parse(href));
          } else if ("http://gdata.youtube.com/schemas/2007#banner.target".equals(rel)) {
            stack.peekAs(Branding.Builder.class).bannerTargetUri(Uri.parse(href));
          }
        }
      })
      .add("/entry/yt:playlistId", new ElementHandler() {
        @Override
        public void end(TypedStack stack, Attributes attributes, String value) {
          // The value arrives already trimmed by XmlParser.
          stack.peekAs(Branding.Builder.class).featuredPlaylistId(value);
        }
      })
      .build();

  public BrandingParser(XmlParser parser) {
    super(parser);
  }

  @Override
  protected XmlRules getConverter() {
    return converter;
  }
}
