/*
 * The per-path callbacks that XmlParser invokes, all sharing one TypedStack: the start handlers
 * here push builders, and the end handlers pop them or set fields on the one on top.
 */
package com.google.android.youtube.core.converter;

import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

/**
 * What XmlParser does at the start and the end of an element whose path has a rule. Both do
 * nothing unless overridden. end receives the start tag's attributes and the element's text.
 */
public abstract class ElementHandler {

  public void start(TypedStack stack, Attributes attributes) {
  }

  public void end(TypedStack stack, Attributes attributes, String value) {
  }
}
