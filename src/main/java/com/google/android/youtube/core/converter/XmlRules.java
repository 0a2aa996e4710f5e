/*
 * A lookup from exact element path to handler, built on a copy of the builder's map so that later
 * add calls on the builder don't change it.
 */
package com.google.android.youtube.core.converter;

import java.util.HashMap;
import java.util.Map;

/**
 * The handlers of a document, by element path (e.g. "/feed/entry/yt:videoid"). Built by
 * {@link XmlRulesBuilder}.
 */
public final class XmlRules {

  private final Map<String, ElementHandler> handlers;

  XmlRules(Map<String, ElementHandler> handlers) {
    this.handlers = new HashMap<String, ElementHandler>(handlers);
  }

  /** The handler for the path, or null. */
  ElementHandler get(String path) {
    return handlers.get(path);
  }
}
