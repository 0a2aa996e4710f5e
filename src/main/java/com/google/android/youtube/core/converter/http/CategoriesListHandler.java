/*
 * Pushes an empty Category list on the parse stack when the categories root opens, and pops it
 * when the root closes. While the list is on the stack, CategoryHandler appends each finished
 * category to it.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Category;
import com.google.android.youtube.core.utils.TypedStack;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class CategoriesListHandler extends ElementHandler {

  final CategoriesParser parser;

  CategoriesListHandler(CategoriesParser parser) {
    this.parser = parser;
  }

  @Override
  public final void start(TypedStack stack, Attributes attributes) {
    stack.offer(new ArrayList<Category>());
  }

  @Override
  public final void end(TypedStack stack, Attributes attributes, String value) {
    stack.poll();
  }
}
