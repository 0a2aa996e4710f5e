/*
 * One page of a feed, built entry by entry through Page.Builder. build freezes the collected
 * entries into a read-only list, and iteration walks that list.
 */
package com.google.android.youtube.core.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * One page of a feed: its entries, its sizes, and the link to the next page.
 */
public final class Page<T> implements Iterable<T> {

  public final List<T> entries;
  public final int totalResults;
  public final int elementsPerPage;
  /** The next page, or null on the last page. */
  public final Uri nextUri;

  private Page(Builder<T> builder) {
    // Copying before wrapping means later addEntry calls on the same builder never reach this
    // page, and callers cannot change entries. An empty builder gives an empty list.
    entries = Collections.unmodifiableList(new ArrayList<T>(builder.entries));
    totalResults = builder.totalResults;
    elementsPerPage = builder.elementsPerPage;
    nextUri = builder.nextUri;
  }

  @Override
  public Iterator<T> iterator() {
    // The iterator comes from the unmodifiable list, so calling its remove throws
    // UnsupportedOperationException.
    return entries.iterator();
  }

  public static final class Builder<T> implements ModelBuilder<Page<T>> {
    private final List<T> entries = new ArrayList<T>();
    /**
     * totalResults and elementsPerPage stay 0 unless they are set.
     */
    private int totalResults;
    private int elementsPerPage;
    private Uri nextUri;

    public Builder<T> addEntry(T entry) {
      entries.add(entry);
      return this;
    }

    public Builder<T> totalResults(int totalResults) {
      this.totalResults = totalResults;
      return this;
    }

    public Builder<T> elementsPerPage(int elementsPerPage) {
      this.elementsPerPage = elementsPerPage;
      return this;
    }

    public Builder<T> nextUri(Uri nextUri) {
      this.nextUri = nextUri;
      return this;
    }

    @Override
    public Page<T> build() {
      return new Page<T>(this);
    }
  }
}
