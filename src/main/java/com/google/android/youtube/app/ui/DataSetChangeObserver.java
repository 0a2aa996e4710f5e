/*
 * Forwards change notifications from a wrapped adapter to its FooterAdapter, so the list redraws
 * with the footer row kept in place.
 */
package com.google.android.youtube.app.ui;

import android.database.DataSetObserver;

final class DataSetChangeObserver extends DataSetObserver {

  final FooterAdapter adapter;

  DataSetChangeObserver(FooterAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onChanged() {
    this.adapter.notifyDataSetChanged();
  }
}
