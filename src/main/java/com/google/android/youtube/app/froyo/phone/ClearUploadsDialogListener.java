/*
 * Dialog click handler that calls MyChannelActivity.deleteSelectedVideo on the stored activity
 * when the positive button is pressed; it ignores every other button.
 */
package com.google.android.youtube.app.froyo.phone;

import android.content.DialogInterface;

final class ClearUploadsDialogListener implements DialogInterface.OnClickListener {
  final MyChannelActivity activity;

  ClearUploadsDialogListener(MyChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Every other button does nothing here.
    if (which == DialogInterface.BUTTON_POSITIVE)
      MyChannelActivity.deleteSelectedVideo(this.activity);
  }
}
