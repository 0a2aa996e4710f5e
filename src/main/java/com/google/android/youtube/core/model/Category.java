/*
 * An immutable, serializable category record, created only inside this package, by CategoryBuilder
 * among others.
 */
package com.google.android.youtube.core.model;

/**
 * A video category. Built by {@link CategoryBuilder}.
 */
public final class Category implements java.io.Serializable {

  public final String term;
  public final String label;
  /** The raw regions attribute of the browsable element; null when the category has none. */
  public final String browsableRegions;
  public final boolean deprecated;

  /**
   * Package-private, so code outside the package builds through CategoryBuilder.
   */
  Category(String term, String label, String browsableRegions, boolean deprecated) {
    this.term = term;
    this.label = label;
    this.browsableRegions = browsableRegions;
    this.deprecated = deprecated;
  }
}
