/*
 * Receives the result of the screens request started by ScreenChooserDialog.loadScreens and
 * updates that dialog's list and adapter.
 */
package com.google.android.youtube.app.ui;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.Callback;
import com.google.fndroid.youtube.R;

import java.util.List;

final class ScreenLoadCallback implements Callback {

  final ScreenChooserDialog screenDialog;
  final VideoActions owner;

  ScreenLoadCallback(ScreenChooserDialog screenDialog, VideoActions owner) {
    this.screenDialog = screenDialog;
    this.owner = owner;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    // On error the list leaves its loading state and keeps its previous contents.
    ExceptionUtil.showError(owner.activity, R.string.error_loading_screens);
    screenDialog.listView.showResults();
  }

  @Override
  public final void onSuccess(Object request, Object result) {
    List screens = (List) result;
    // The list is stored on the dialog as well as in the adapter, because ScreenItemClickListener
    // maps row positions onto it.
    screenDialog.screens = screens;
    screenDialog.screenAdapter.setScreens(screens);
    // The screen currently connected to is shown as selected; when not connected, no screen is
    // marked.
    if (owner.remoteControl.isConnected()) {
      screenDialog.screenAdapter.setSelectedScreen(owner.remoteControl.getScreen());
    } else {
      screenDialog.screenAdapter.setSelectedScreen(null);
    }
    screenDialog.screenAdapter.notifyDataSetChanged();
    screenDialog.listView.showResults();
  }
}
