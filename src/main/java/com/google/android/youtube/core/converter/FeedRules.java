/*
 * Supplies the rules that feed parsers share, rooted at a given path, which is /feed by default.
 * The root handler pushes a Page.Builder when the root opens and pops it when the root closes, so
 * every rule beneath it reads that builder with peekAs, and entry handlers added later find it
 * below their own. XmlParser takes the top of the stack just before the root's end handler runs,
 * so the result it returns is this Page.Builder.
 */
package com.google.android.youtube.core.converter;

import android.net.Uri;

import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.utils.TypedStack;
import com.google.android.youtube.core.utils.Util;

import org.xml.sax.Attributes;

/**
 * Rules for the page part of a feed: a Page.Builder at the root, and the paging elements
 * openSearch:totalResults, openSearch:itemsPerPage and link rel="next".
 * The caller adds the rules of the entries, which add themselves to the page.
 */
public final class FeedRules {

  private FeedRules() {
  }

  public static XmlRulesBuilder newBuilder() {
    return newBuilderForPath("/feed");
  }

  public static XmlRulesBuilder newBuilderForPath(String root) {
    return new XmlRulesBuilder()
        .add(root, new ElementHandler() {
          @Override
          public void start(TypedStack stack, Attributes attributes) {
            stack.offer(new Page.Builder());
          }

          @Override
          public void end(TypedStack stack, Attributes attributes, String value) {
            // Popping here leaves the stack as it was before the root opened; XmlParser has
            // already captured the builder by then.
            stack.pollAs(Page.Builder.class);
          }
        })
        .add(root + "/openSearch:totalResults", new ElementHandler() {
          @Override
          public void end(TypedStack stack, Attributes attributes, String value) {
            stack.peekAs(Page.Builder.class).totalResults(Util.parseInt(value, 0));
          }
        })
        .add(root + "/openSearch:itemsPerPage", new ElementHandler() {
          @Override
          public void end(TypedStack stack, Attributes attributes, String value) {
            stack.peekAs(Page.Builder.class).elementsPerPage(Util.parseInt(value, 0));
          }
        })
        .add(root + "/link", new ElementHandler() {
          @Override
          public void start(TypedStack stack, Attributes attributes) {
            String href = attributes.getValue("href");
            // Only a link with rel="next" and an href sets the next page; other links are ignored,
            // and a feed without one leaves nextUri unset.
            if ("next".equals(attributes.getValue("rel")) && href != null) {
              stack.peekAs(Page.Builder.class).nextUri(Uri.parse(href));
            }
          }
        });
  }
}
