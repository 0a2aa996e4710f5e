/*
 * Maps a single profile entry onto a UserProfile.Builder. The root EntryHandler pushes the
 * builder, and each child rule copies one element's text or attributes into it through peekAs. The
 * rules are built once per instance when the field is initialised and are reused on every parse.
 * Text values are set at an element's end, when the text is complete, and attribute values at its
 * start.
 */
package com.google.android.youtube.core.converter.http;

import android.net.Uri;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.converter.XmlRulesBuilder;
import com.google.android.youtube.core.model.ModelBuilder;
import com.google.android.youtube.core.model.UserProfile;
import com.google.android.youtube.core.utils.TypedStack;
import com.google.android.youtube.core.utils.Util;

import org.xml.sax.Attributes;

/**
 * Parses a user profile entry (/entry) into a UserProfile. An account without a channel has
 * yt:incomplete and is lightweight.
 */
public final class UserProfileParser extends ModelParser {

  private final XmlRules converter = new XmlRulesBuilder()
      .add("/entry", new EntryHandler() {
        @Override
        protected ModelBuilder newBuilder() {
          return new UserProfile.Builder();
        }
      })
      .add("/entry/yt:username", new ElementHandler() {
        @Override
        public void end(TypedStack stack, Attributes attributes, String value) {
          String display = attributes.getValue("display");
          // The display attribute is optional; without it the display name repeats the username,
          // so "abc" with no display gives "abc" for both fields.
          stack.peekAs(UserProfile.Builder.class).username(value)
              .displayUsername(display != null ? display : value);
        }
      })
      .add("/entry/yt:incomplete", new ElementHandler() {
        @Override
        public void end(TypedStack stack, Attributes attributes, String value) {
          // Only the element's presence matters; its text is not read.
          stack.peekAs(UserProfile.Builder.class).isLightweight(true);
        }
      })
      .add("/entry/yt:age", new ElementHandler() {
        @Override
        public void end(TypedStack stack, Attributes attributes, String value) {
          stack.peekAs(UserProfile.Builder.class).age(Util.parseInt(value, 0));
        }
      })
      .add("/entry/media:thumbnail", new ElementHandler() {
        @Override
        public void start(TypedStack stack, Attributes attributes) {
          String url = attributes.getValue("url");
          if (url != null) {
            // A thumbnail without url leaves the builder as it was.
            stack.peekAs(UserProfile.Builder.class).thumbnailUri(Uri.parse(url));
          }
        }
      })
      .add("/entry/yt:statistics", new ElementHandler() {
        @Override
        public void start(TypedStack stack, Attributes attributes) {
          // Both counts come from attributes of this one element, and each is parsed separately
          // with Util.parseInt.
          stack.peekAs(UserProfile.Builder.class)
              .subscribersCount(Util.parseInt(attributes.getValue("subscriberCount"), 0))
              .uploadViewsCount(Util.parseInt(attributes.getValue("totalUploadViews"), 0));
        }
      })
      .add("/entry/gd:feedLink", new ElementHandler() {
        @Override
        public void start(TypedStack stack, Attributes attributes) {
          // Only the uploads feed link counts. Feed links with any other rel value are skipped,
          // and the uploads count comes from the countHint attribute.
          if ("http://gdata.youtube.com/schemas/2007#user.uploads"
              .equals(attributes.getValue("rel"))) {
            stack.peekAs(UserProfile.Builder.class)
                .uploadedCount(Util.parseInt(attributes.getValue("countHint"), 0));
          }
        }
      })
      .build();

  public UserProfileParser(XmlParser parser) {
    super(parser);
  }

  @Override
  protected XmlRules getConverter() {
    return converter;
  }
}
