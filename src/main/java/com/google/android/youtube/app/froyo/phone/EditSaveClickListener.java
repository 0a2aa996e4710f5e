/*
 * Sends a click on the edit screen's save control to EditVideoActivity.saveVideo for the activity
 * this listener was built with.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;

final class EditSaveClickListener implements View.OnClickListener {
  final EditVideoActivity editVideoActivity;

  EditSaveClickListener(EditVideoActivity editVideoActivity) {
    this.editVideoActivity = editVideoActivity;
  }

  @Override
  public final void onClick(View view) {
    EditVideoActivity.saveVideo(editVideoActivity);
  }

}
