/*
 * A mutable collector for XmlRules: add returns the builder for chaining, and each build yields
 * rules over a copy of the map, so one builder can produce several rule sets.
 */
package com.google.android.youtube.core.converter;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects element handlers by path. A path added again takes the later handler.
 */
public final class XmlRulesBuilder {

  private final Map<String, ElementHandler> handlers = new HashMap<String, ElementHandler>();

  public XmlRulesBuilder add(String path, ElementHandler handler) {
    handlers.put(path, handler);
    return this;
  }

  public XmlRules build() {
    return new XmlRules(handlers);
  }
}
