/*
 * Consumes the search key while the username dialog is open so it has no effect there; every other
 * key is left to default handling.
 */
package com.google.android.youtube.app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UsernameKeyListener implements DialogInterface.OnKeyListener {

  final CreateUsernameDialog dialog;

  UsernameKeyListener(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final boolean onKey(DialogInterface dialogInt, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      return true;
    }
    return false;
  }
}
