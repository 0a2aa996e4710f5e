/*
 * Parses a subscription feed on top of the shared feed rules, so each entry sits above a
 * Page.Builder on the stack. Every /feed/entry gets a Subscription.Builder from EntryHandler, and
 * the child rules fill it. The category term is mapped to a type, any of three title elements sets
 * the title, and content and link set the URIs. Values carried in attributes are read at start
 * tags, and title text is read at end tags.
 */
package com.google.android.youtube.core.converter.http;

import android.net.Uri;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.converter.FeedRules;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.model.ModelBuilder;
import com.google.android.youtube.core.model.Subscription;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

/**
 * Parses a user's subscriptions feed into a Page of Subscription. The type is the category term of
 * scheme subscriptiontypes.cat; the title is yt:username, yt:playlistTitle or yt:queryString;
 * content src is the subscribed feed and link rel="edit" the subscription itself.
 */
public final class ChannelParser extends ModelParser {

  /**
   * A single handler serves yt:username, yt:playlistTitle and yt:queryString, so all three set the
   * same title field.
   */
  private static final ElementHandler TITLE = new ElementHandler() {
    @Override
    public void end(TypedStack stack, Attributes attributes, String value) {
      stack.peekAs(Subscription.Builder.class).title(value);
    }
  };

  private final XmlRules converter = FeedRules.newBuilder()
      .add("/feed/entry", new EntryHandler() {
        @Override
        protected ModelBuilder newBuilder() {
          return new Subscription.Builder();
        }
      })
      .add("/feed/entry/category", new ElementHandler() {
        @Override
        public void start(TypedStack stack, Attributes attributes) {
          // Only categories of this scheme set the type, and the other categories in an entry are
          // ignored.
          if ("http://gdata.youtube.com/schemas/2007/subscriptiontypes.cat"
              .equals(attributes.getValue("scheme"))) {
            // The raw term string is never stored; only what VideoEntryMaps.SUBSCRIPTION_TYPES
            // returns for it reaches the builder.
            stack.peekAs(Subscription.Builder.class)
                .type(VideoEntryMaps.SUBSCRIPTION_TYPES.get(attributes.getValue("term")));
          }
        }
      })
      .add("/feed/entry/yt:username", TITLE)
      .add("/feed/entry/yt:playlistTitle", TITLE)
      .add("/feed/entry/yt:queryString", TITLE)
      .add("/feed/entry/content", new ElementHandler() {
        @Override
        public void start(TypedStack stack, Attributes attributes) {
          String src = attributes.getValue("src");
          // A content element without src leaves the subscription's uri unset.
          if (src != null) {
            stack.peekAs(Subscription.Builder.class).uri(Uri.parse(src));
          }
        }
      })
      .add("/feed/entry/link", new ElementHandler() {
        @Override
        public void start(TypedStack stack, Attributes attributes) {
          String href = attributes.getValue("href");
          // Links with any other rel, or without an href, are ignored.
          if ("edit".equals(attributes.getValue("rel")) && href != null) {
            stack.peekAs(Subscription.Builder.class).editUri(Uri.parse(href));
          }
        }
      })
      .build();

  public ChannelParser(XmlParser parser) {
    super(parser);
  }

  @Override
  protected XmlRules getConverter() {
    return converter;
  }
}
