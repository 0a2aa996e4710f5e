/*
 * Behaves exactly as PagedListView and adds no state or behavior of its own.
 */
package com.google.android.youtube.core.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A paged list of videos or other feed entries.
 */
public class VideoListView extends PagedListView {

  public VideoListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
