/*
 * Holds the Playlist rules that playlist parsers share and builds two parsers over them. ENTRY
 * pushes a Playlist.Builder at the root path, and register adds the field rules under that path,
 * each setting a field on the builder at the top of the stack. The two factory methods differ only
 * in root path and in whether link rel="self" counts as the content URI. The handler constants
 * keep no state, so every parser instance shares them.
 */
package com.google.android.youtube.core.converter.http;

import android.net.Uri;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.converter.XmlRulesBuilder;
import com.google.android.youtube.core.model.ModelBuilder;
import com.google.android.youtube.core.model.Playlist;
import com.google.android.youtube.core.utils.TypedStack;
import com.google.android.youtube.core.utils.Util;

import org.xml.sax.Attributes;

/**
 * Parsers of one playlist, and the playlist rules that the playlist feed parsers share.
 */
public final class ConverterFactory extends ModelParser {

  /**
   * Package-visible and stateless, so that other parsers in this package can place it at their own
   * paths.
   */
  static final ElementHandler ENTRY = new EntryHandler() {
    @Override
    protected ModelBuilder newBuilder() {
      return new Playlist.Builder();
    }
  };

  private static final ElementHandler TITLE = new ElementHandler() {
    @Override
    public void end(TypedStack stack, Attributes attributes, String value) {
      stack.peekAs(Playlist.Builder.class).title(value);
    }
  };

  private static final ElementHandler SUMMARY = new ElementHandler() {
    @Override
    public void end(TypedStack stack, Attributes attributes, String value) {
      stack.peekAs(Playlist.Builder.class).summary(value);
    }
  };

  private static final ElementHandler AUTHOR = new ElementHandler() {
    @Override
    public void end(TypedStack stack, Attributes attributes, String value) {
      stack.peekAs(Playlist.Builder.class).author(value);
    }
  };

  private static final ElementHandler SIZE = new ElementHandler() {
    @Override
    public void end(TypedStack stack, Attributes attributes, String value) {
      // The element's trimmed text is parsed as the playlist's size, with 0 passed to
      // Util.parseInt as the fallback.
      stack.peekAs(Playlist.Builder.class).size(Util.parseInt(value, 0));
    }
  };

  private static final ElementHandler CONTENT = new ElementHandler() {
    @Override
    public void start(TypedStack stack, Attributes attributes) {
      String src = attributes.getValue("src");
      // A content element without src leaves the content URI as it was.
      if (src != null) {
        stack.peekAs(Playlist.Builder.class).contentUri(Uri.parse(src));
      }
    }
  };

  private final XmlRules converter;

  /**
   * Instances come only from forEntries and forFeeds, which pair the parser with the rules built
   * for one root path.
   */
  private ConverterFactory(XmlParser parser, XmlRules converter) {
    super(parser);
    this.converter = converter;
  }

  /**
   * A playlist's feed of videos (root /feed) into its Playlist, from the feed's head: the
   * link rel="self" is the playlist's content URI.
   */
  public static ConverterFactory forEntries(XmlParser parser) {
    XmlRulesBuilder builder = new XmlRulesBuilder().add("/feed", ENTRY);
    // true here: the self link of a playlist's video feed points at that feed, so it is taken as
    // the content URI.
    register(builder, "/feed", true);
    return new ConverterFactory(parser, builder.build());
  }

  /**
   * One playlist entry (root /entry), such as the answer to creating a playlist, into a Playlist.
   */
  public static ConverterFactory forFeeds(XmlParser parser) {
    XmlRulesBuilder builder = new XmlRulesBuilder().add("/entry", ENTRY);
    // false here: an entry's self link names the entry, so only content src gives the content URI.
    register(builder, "/entry", false);
    return new ConverterFactory(parser, builder.build());
  }

  /**
   * Adds the rules of a playlist at the path: title, summary (or a feed's subtitle), author/name,
   * content src, link rel="edit", and the size from yt:countHint (or openSearch:totalResults).
   */
  static void register(XmlRulesBuilder builder, String path, final boolean selfIsContent) {
    // summary and subtitle share SUMMARY, and yt:countHint and openSearch:totalResults share SIZE,
    // so each pair feeds one builder field.
    builder.add(path + "/title", TITLE)
        .add(path + "/summary", SUMMARY)
        .add(path + "/subtitle", SUMMARY)
        .add(path + "/author/name", AUTHOR)
        .add(path + "/yt:countHint", SIZE)
        .add(path + "/openSearch:totalResults", SIZE)
        .add(path + "/content", CONTENT)
        .add(path + "/link", new ElementHandler() {
          @Override
          public void start(TypedStack stack, Attributes attributes) {
            String rel = attributes.getValue("rel");
            String href = attributes.getValue("href");
            // edit is tested first; for example, a rel="self" link under /entry sets nothing
            // because selfIsContent is false there.
            if (href != null && "edit".equals(rel)) {
              stack.peekAs(Playlist.Builder.class).editUri(Uri.parse(href));
            } else if (href != null && selfIsContent && "self".equals(rel)) {
              stack.peekAs(Playlist.Builder.class).contentUri(Uri.parse(href));
            }
          }
        });
  }

  @Override
  protected XmlRules getConverter() {
    return converter;
  }
}
