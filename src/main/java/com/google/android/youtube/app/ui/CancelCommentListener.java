/*
 * Handles the negative button of the comment dialog: it cancels the dialog and empties the text
 * field it shares with the post and keyboard listeners.
 */
package com.google.android.youtube.app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/* package */final class CancelCommentListener implements DialogInterface.OnClickListener {

  final CommentHelper owner;
  final EditText input;

  /* package */CancelCommentListener(CommentHelper owner, EditText input) {
    this.owner = owner;
    this.input = input;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    input.setText(null);
  }

}
