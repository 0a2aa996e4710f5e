/*
 * Builds one Category for each atom:category element. The start pushes a CategoryBuilder seeded
 * from the term and label attributes, and the nested browsable and deprecated handlers modify it.
 * The end pops it, builds it and appends the result to the list below it on the stack.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Category;
import com.google.android.youtube.core.model.CategoryBuilder;
import com.google.android.youtube.core.utils.TypedStack;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

final class CategoryHandler extends ElementHandler {

  final CategoriesParser parser;

  CategoryHandler(CategoriesParser parser) {
    this.parser = parser;
  }

  @Override
  public final void start(TypedStack stack, Attributes attributes) {
    CategoryBuilder builder = new CategoryBuilder().term(attributes.getValue("term"))
        .label(attributes.getValue("label"));
    stack.offer(builder);
  }

  @Override
  public final void end(TypedStack stack, Attributes attributes, String value) {
    // Polling removes the builder, which exposes the list pushed by CategoriesListHandler to the
    // peek below.
    CategoryBuilder builder = stack.pollAs(CategoryBuilder.class);
    Category category = builder.build();

    // add category to list
    @SuppressWarnings("unchecked")
    List<Category> categories = (List<Category>) stack.peekAs(ArrayList.class);
    categories.add(category);
  }
}
