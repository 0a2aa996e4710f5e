package com.google.android.youtube.app.ui;

import android.view.View;

/**
 * Receives the clicks on the items of a {@link ToolbarHelper}.
 */
public interface ToolbarCallbacks {

  /**
   * @param item the clicked item view, as returned by addItem
   * @param contextItem the object that the toolbar was opened for; null for a toolbar with none
   * @return whether the click was handled
   */
  boolean onAction(View item, Object contextItem);
}
