/*
 * Marks the category being built as deprecated when a yt:deprecated element closes inside it. The
 * element's presence alone sets the flag; its attributes and text are ignored.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.CategoryBuilder;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

final class CategoryDeprecatedHandler extends ElementHandler {

  final CategoriesParser parser;

  CategoryDeprecatedHandler(CategoriesParser parser) {
    this.parser = parser;
  }

  @Override
  public final void end(TypedStack stack, Attributes attributes, String value) {
    // Relies on CategoryHandler having pushed the builder for the enclosing category.
    stack.peekAs(CategoryBuilder.class).deprecated(true);
  }
}
