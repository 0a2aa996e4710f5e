/*
 * Orders Category objects by label using String.compareTo, which is case-sensitive;
 * CategoriesParser uses it to sort its parsed list.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.model.Category;

import java.util.Comparator;

final class CategoryComparator implements Comparator {

  final CategoriesParser parser;

  CategoryComparator(CategoriesParser parser) {
    this.parser = parser;
  }

  @Override
  public final int compare(Object object1, Object object2) {
    Category category1 = (Category) object1;
    Category category2 = (Category) object2;
    // A null label on the first category throws NullPointerException during the sort.
    return category1.label.compareTo(category2.label);
  }
}
