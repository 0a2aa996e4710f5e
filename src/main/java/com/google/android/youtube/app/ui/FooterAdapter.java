/*
 * Wraps a list adapter and appends one footer row after its items while the footer view is
 * visible. The position equal to the wrapped count is the footer: it has no item, its id is -1 and
 * it is never enabled. Changes in the wrapped adapter are relayed through DataSetChangeObserver.
 */
package com.google.android.youtube.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

public final class FooterAdapter extends BaseAdapter implements WrapperListAdapter {

  private final View footer;
  private final BaseAdapter wrapped;

  public FooterAdapter(BaseAdapter wrapped, View footer) {
    this.wrapped = wrapped;
    this.footer = footer;
    this.footer.setClickable(false);
    wrapped.registerDataSetObserver(new DataSetChangeObserver(this));
  }

  @Override
  public final boolean areAllItemsEnabled() {
    // A visible footer is a disabled row, so not all items are enabled.
    return (this.wrapped.areAllItemsEnabled()) && (this.footer.getVisibility() != View.VISIBLE);
  }

  @Override
  public final int getCount() {
    int count = this.wrapped.getCount();
    if (this.footer.getVisibility() == View.VISIBLE) {
      // Example: 10 wrapped items and a visible footer give 11 rows, with the footer at position
      // 10.
      count ++;
    }
    return count;
  }

  @Override
  public final Object getItem(int position) {
    return position == this.wrapped.getCount() ? null : this.wrapped.getItem(position);
  }

  @Override
  public final long getItemId(int position) {
    return position == this.wrapped.getCount() ? -1L : this.wrapped.getItemId(position);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // A recycled footer view is never handed to the wrapped adapter, which expects one of its own
    // row views.
    return position == this.wrapped.getCount() ? this.footer :
      this.wrapped.getView(position, convertView == this.footer ? null : convertView, parent);
  }

  @Override
  public final ListAdapter getWrappedAdapter() {
    return this.wrapped;
  }

  @Override
  public final boolean isEnabled(int position) {
    return position < this.wrapped.getCount() ? this.wrapped.isEnabled(position) : false;
  }
}
