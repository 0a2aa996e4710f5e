package com.google.android.youtube.app.froyo.phone;

import android.content.DialogInterface;

final class ClearHistoryDialogListener implements DialogInterface.OnClickListener {
  final MyChannelActivity activity;

  ClearHistoryDialogListener(MyChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // -1 is DialogInterface.BUTTON_POSITIVE; every other button does nothing here.
    if (which == -1)
      MyChannelActivity.deleteSelectedPlaylist(this.activity);
  }
}
