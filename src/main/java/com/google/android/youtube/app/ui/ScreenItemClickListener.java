/*
 * Acts on a row tapped in the screen chooser, then closes the chooser.
 */
package com.google.android.youtube.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.ytremote.model.ScreenInfo;

final class ScreenItemClickListener implements AdapterView.OnItemClickListener {

  final ScreenChooserDialog screenDialog;
  final VideoActions owner;

  ScreenItemClickListener(ScreenChooserDialog screenDialog, VideoActions owner) {
    this.screenDialog = screenDialog;
    this.owner = owner;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
    // Row 0 is this device, the loaded screens follow, and the last row pairs a new screen.
    if (position == 0) {
      owner.remoteControl.getScreen();
      owner.remoteControl.disconnect();
    } else if (position <= screenDialog.screens.size()) {
      owner.remoteControl.connect((ScreenInfo) screenDialog.screens.get(position - 1), owner.video);
    } else {
      owner.pairingDialog.setVideo(owner.video);
      owner.pairingDialog.setScreenNumber(screenDialog.screens.size());
      owner.activity.showDialog(31);
    }
    // Dialog 30 is dismissed after every branch, including the one that has just requested dialog
    // 31.
    owner.activity.dismissDialog(30);
  }
}
