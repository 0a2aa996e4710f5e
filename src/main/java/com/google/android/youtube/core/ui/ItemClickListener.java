/*
 * Lets TabRow taps and workspace swipes reach one handler; SelectionMethod tells which happened.
 */
package com.google.android.youtube.core.ui;

import com.google.android.youtube.core.ui.AbstractWorkspace.SelectionMethod;

/**
 * Told when the user selects an item, such as a workspace screen, and how it was selected.
 */
public interface ItemClickListener {

  void onItemSelected(int index, SelectionMethod selectionMethod);

}
