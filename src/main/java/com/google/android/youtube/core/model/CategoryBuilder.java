/*
 * Chained setters gather the term, label, browsable regions and deprecated flag, and build hands
 * them to the package-private Category constructor. Unset strings stay null, and deprecated
 * defaults to false.
 */
package com.google.android.youtube.core.model;

/**
 * Collects a category element's fields while it is parsed.
 */
public final class CategoryBuilder implements ModelBuilder<Category> {

  private String term;
  private String label;
  private String browsableRegions;
  private boolean deprecated;

  public CategoryBuilder term(String term) {
    this.term = term;
    return this;
  }

  public CategoryBuilder label(String label) {
    this.label = label;
    return this;
  }

  public CategoryBuilder browsableRegions(String browsableRegions) {
    this.browsableRegions = browsableRegions;
    return this;
  }

  public CategoryBuilder deprecated(boolean deprecated) {
    this.deprecated = deprecated;
    return this;
  }

  @Override
  public Category build() {
    // Each call returns a new Category, so later changes to the builder do not affect earlier
    // results.
    return new Category(term, label, browsableRegions, deprecated);
  }
}
