/*
 * Dialog click handler that calls MyChannelActivity.deleteSelectedPlaylist on the stored activity
 * when the positive button is pressed; it ignores every other button.
 */
package com.google.android.youtube.app.froyo.phone;

import android.content.DialogInterface;

final class ClearHistoryDialogListener implements DialogInterface.OnClickListener {
  final MyChannelActivity activity;

  ClearHistoryDialogListener(MyChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Every other button does nothing here.
    if (which == DialogInterface.BUTTON_POSITIVE)
      MyChannelActivity.deleteSelectedPlaylist(this.activity);
  }
}
