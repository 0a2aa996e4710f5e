// Stand-in helper: writes the XML documents that the stand-in servers answer (Atom, VAST, captions).
package com.google.android.youtube.server;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds an XML document element by element. Attributes come as name, value pairs; a pair whose
 * value is null is left out, and so is a text element whose text is null.
 */
final class Xml {

  private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
  private final Deque<String> open = new ArrayDeque<String>();

  Xml open(String name, String... attributes) {
    start(name, attributes).append('>');
    open.push(name);
    return this;
  }

  Xml empty(String name, String... attributes) {
    start(name, attributes).append("/>");
    return this;
  }

  Xml text(String name, Object text, String... attributes) {
    if (text != null) {
      start(name, attributes).append('>').append(escape(text.toString()))
          .append("</").append(name).append('>');
    }
    return this;
  }

  Xml close() {
    out.append("</").append(open.pop()).append('>');
    return this;
  }

  /** True until the document's root is opened. */
  boolean atRoot() {
    return open.isEmpty();
  }

  @Override
  public String toString() {
    while (!open.isEmpty()) {
      close();
    }
    return out.toString();
  }

  private StringBuilder start(String name, String... attributes) {
    out.append('<').append(name);
    for (int i = 0; i + 1 < attributes.length; i += 2) {
      if (attributes[i + 1] != null) {
        out.append(' ').append(attributes[i]).append("=\"").append(escape(attributes[i + 1]))
            .append('"');
      }
    }
    return out;
  }

  static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;");
  }
}
