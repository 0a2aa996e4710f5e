/*
 * Holds a dialog and one shared click listener. bindButton gives a view that listener plus a tag,
 * and dismissDialog forgets the stored view and dismisses any current dialog.
 */
package com.google.android.youtube.app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Takes care of dialog presentations.
 */
public final class DialogController {

  private Dialog dialog;
  private View view;

  private View.OnClickListener clickListener;

  public void bindButton(View view, Object tag) {
    view.setOnClickListener(clickListener);
    view.setTag(tag);
  }

  public void dismissDialog() {
    view = null;
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
