/*
 * Handles a choice in the time filter dialog: it hides the dialog, then passes the chosen index to
 * the selector, which updates the label and notifies only on a change.
 */
package com.google.android.youtube.app.ui;

import android.content.DialogInterface;

final class TimeFilterClickListener implements DialogInterface.OnClickListener {

  final TimeFilterSelector selector;

  TimeFilterClickListener(TimeFilterSelector selector) {
    this.selector = selector;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    selector.dialog.hide();
    selector.select(which);
  }
}
