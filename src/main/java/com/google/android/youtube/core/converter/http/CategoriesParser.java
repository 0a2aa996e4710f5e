/*
 * Parses an app:categories document into a list of Category objects sorted by label. The
 * constructor maps four element paths to handlers that share the parse stack. The root handler
 * holds a list, each category element pushes a builder that the browsable and deprecated handlers
 * update, and each category's end adds the built Category to the list. parse runs the XML parser
 * with these rules and then sorts the result in place.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ParserException;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.converter.XmlRulesBuilder;
import com.google.android.youtube.core.model.Category;
import com.google.android.youtube.core.utils.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class CategoriesParser extends StreamParser {

  private final XmlParser parser;
  private final XmlRules converter;

  public CategoriesParser(XmlParser parser) {
    this.parser = Preconditions.checkNotNull(parser, "the parser can't be null");
    // The rules are built once per parser instance and reused for every stream it parses.
    converter = new XmlRulesBuilder()
        .add("/app:categories", new CategoriesListHandler(this))
        .add("/app:categories/atom:category", new CategoryHandler(this))
        .add("/app:categories/atom:category/yt:browsable", new CategoryBrowsableHandler(this))
        .add("/app:categories/atom:category/yt:deprecated", new CategoryDeprecatedHandler(this))
        .build();
  }

  @Override
  protected final Object parse(InputStream is) throws ParserException, IOException {
    // If the parser's result is not a List, this cast throws ClassCastException.
    @SuppressWarnings("unchecked")
    List<Category> categories = (List<Category>) parser.parse(is, converter);
    Collections.sort(categories, new CategoryComparator(this));
    return categories;
  }
}
