/*
 * Extends the shared item list with two side tables keyed by item equality: thumbnails and the set
 * of disabled items. Each mutator updates the list and the side tables together, then calls
 * notifyDataSetChanged, so views redraw once per call. Subclasses hook addItem and insertItem to
 * keep their own per-item data.
 */
package com.google.android.youtube.core.adapter;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A list adapter whose items are added, inserted and removed one at a time. It also keeps the
 * thumbnail of each item that has one and marks the items whose rows can't be chosen.
 */
public abstract class ItemAdapter extends BaseListAdapter {

  private final Map thumbnails = new HashMap();
  private final Set disabledItems = new HashSet();

  public void add(Object item) {
    addItem(item);
    notifyDataSetChanged();
  }

  public void insert(int position, Object item) {
    insertItem(position, item);
    notifyDataSetChanged();
  }

  public void remove(Object item) {
    // Removes only the first equal item from the list, but the thumbnail and disabled mark shared
    // by all equal items go with it.
    items.remove(item);
    thumbnails.remove(item);
    disabledItems.remove(item);
    notifyDataSetChanged();
  }

  public void clear() {
    items.clear();
    thumbnails.clear();
    disabledItems.clear();
    notifyDataSetChanged();
  }

  /** Subclasses that keep data per item add it here; the row is drawn after this returns. */
  protected void addItem(Object item) {
    items.add(item);
  }

  protected void insertItem(int position, Object item) {
    items.add(position, item);
  }

  /**
   * Keeps the thumbnail of an item that is still listed; one that arrives after its item left is
   * dropped.
   */
  public void setThumbnail(Object item, Bitmap thumbnail) {
    // contains compares with equals across the whole list, so the cost grows with the number of
    // items.
    if (items.contains(item)) {
      thumbnails.put(item, thumbnail);
      notifyDataSetChanged();
    }
  }

  /** The item's thumbnail, or null until it has arrived. */
  protected Bitmap getThumbnail(Object item) {
    return (Bitmap) thumbnails.get(item);
  }

  public void setEnabled(Object item, boolean enabled) {
    if (enabled) {
      disabledItems.remove(item);
    } else {
      disabledItems.add(item);
    }
    notifyDataSetChanged();
  }

  @Override
  public boolean areAllItemsEnabled() {
    // False as soon as any item is marked, whether or not it is still listed.
    return disabledItems.isEmpty();
  }

  @Override
  public boolean isEnabled(int position) {
    return !disabledItems.contains(getItem(position));
  }
}
