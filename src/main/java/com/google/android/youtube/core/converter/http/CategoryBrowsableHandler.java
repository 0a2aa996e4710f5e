/*
 * When a category's yt:browsable element closes, records its regions attribute on the
 * CategoryBuilder that CategoryHandler pushed for the enclosing category.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.CategoryBuilder;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

final class CategoryBrowsableHandler extends ElementHandler {

  final CategoriesParser parser;

  CategoryBrowsableHandler(CategoriesParser parser) {
    this.parser = parser;
  }

  @Override
  public final void end(TypedStack stack, Attributes attributes, String value) {
    // The attribute is passed as read, so an element without regions passes null.
    stack.peekAs(CategoryBuilder.class)
        .browsableRegions(attributes.getValue("regions"));
  }
}
