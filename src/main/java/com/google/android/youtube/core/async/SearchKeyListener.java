/*
 * Dialog key listener that consumes the search key by returning true, so the dialog ignores it;
 * every other key returns false and is handled normally.
 */
package com.google.android.youtube.core.async;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {

  final UserAuthorizer authorizer;

  SearchKeyListener(UserAuthorizer userAuthorizer) {
    this.authorizer = userAuthorizer;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // block search
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      // noop
      return true;
    }
    return false;
  }
}
