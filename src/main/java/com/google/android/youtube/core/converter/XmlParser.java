/*
 * Runs a SAX parse with RulesHandler, which tracks the current element path and calls the handler
 * registered for that exact path. Each open element is kept on a list with its handler, copied
 * attributes and collected text, so end handlers see the start tag's attributes and the trimmed
 * text. Handlers exchange data only through the TypedStack, and the result is captured when the
 * root element ends. SAX, configuration and handler runtime errors all surface as ParserException.
 */
package com.google.android.youtube.core.converter;

import com.google.android.youtube.core.utils.TypedStack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses XML with SAX and runs the rules' handlers on one shared stack. Namespaces are off: paths
 * are built from the names as the document writes them, prefixes included, e.g.
 * "/feed/entry/yt:videoid". Stateless, so one instance serves every parser.
 */
public final class XmlParser {

  /**
   * Returns the object that was on top of the stack when the root element ended, which is the
   * object that the root handler polls last. A document that leaves none is a ParserException.
   */
  public Object parse(InputStream is, XmlRules rules) throws ParserException, IOException {
    // A fresh handler per call holds all per-document state: the path, the open elements and the
    // stack.
    RulesHandler handler = new RulesHandler(rules);
    try {
      SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
    } catch (SAXException e) {
      throw new ParserException(e.toString());
    } catch (ParserConfigurationException e) {
      throw new ParserException(e.toString());
    } catch (RuntimeException e) {
      // A handler met a document of another shape than its rules expect.
      throw new ParserException(e.toString());
    }
    if (handler.result == null) {
      throw new ParserException("no rule matched the document's root");
    }
    return handler.result;
  }

  /**
   * One open element; parentPathLength lets endElement cut the path back to the parent's in a
   * single step.
   */
  private static final class Element {
    final ElementHandler handler;
    final Attributes attributes;
    final int parentPathLength;
    final StringBuilder text = new StringBuilder();

    Element(ElementHandler handler, Attributes attributes, int parentPathLength) {
      this.handler = handler;
      this.attributes = attributes;
      this.parentPathLength = parentPathLength;
    }
  }

  private static final class RulesHandler extends DefaultHandler {
    private final XmlRules rules;
    private final TypedStack stack = new TypedStack();
    private final StringBuilder path = new StringBuilder();
    private final ArrayList<Element> open = new ArrayList<Element>();
    Object result;

    RulesHandler(XmlRules rules) {
      this.rules = rules;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
      // For example, with path "/feed" (length 5), opening entry gives "/feed/entry", and its end
      // cuts the path back to length 5.
      int parentPathLength = path.length();
      path.append('/').append(qName);
      ElementHandler handler = rules.get(path.toString());
      // The attributes are copied because SAX reuses them, and end needs the start tag's.
      Element element = new Element(handler,
          handler == null ? null : new AttributesImpl(attributes), parentPathLength);
      open.add(element);
      if (handler != null) {
        handler.start(stack, element.attributes);
      }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
      // Text goes to the innermost open element only, so a parent's value leaves out its
      // children's text, and the text of elements without handlers is dropped.
      Element element = open.get(open.size() - 1);
      if (element.handler != null) {
        element.text.append(ch, start, length);
      }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
      Element element = open.remove(open.size() - 1);
      // When the root closes, the top of the stack is read before the root's end handler runs,
      // which in the shown rules pops its builder; the poll-then-offer reads it without removing
      // it. An empty stack leaves result null.
      if (open.isEmpty()) {
        result = stack.poll();
        if (result != null) {
          stack.offer(result);
        }
      }
      if (element.handler != null) {
        // Surrounding whitespace is trimmed, so "  42\n" reaches the handler as "42".
        element.handler.end(stack, element.attributes, element.text.toString().trim());
      }
      path.setLength(element.parentPathLength);
    }
  }
}
