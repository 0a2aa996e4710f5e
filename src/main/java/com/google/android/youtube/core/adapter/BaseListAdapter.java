/*
 * Holds the rows in one list that subclasses share; setItems swaps the whole content and tells
 * attached views to redraw.
 */
package com.google.android.youtube.core.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items, one row each. Subclasses bind the rows.
 */
public abstract class BaseListAdapter extends BaseAdapter {

  final List items = new ArrayList();

  /**
   * Replaces every item with those of the list, in its order.
   */
  public void setItems(List list) {
    items.clear();
    items.addAll(list);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the position, so a row's id changes whenever items are inserted or removed above
    // it.
    return position;
  }
}
