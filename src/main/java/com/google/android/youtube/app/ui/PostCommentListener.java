/*
 * Handles the post button of the comment dialog by passing the dialog's own text field to
 * postComment, which checks the length and starts the upload.
 */
package com.google.android.youtube.app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/* package */final class PostCommentListener implements android.content.DialogInterface.OnClickListener {

  final CommentHelper owner;
  final EditText input;

  /* package */PostCommentListener(CommentHelper owner, EditText input) {
    this.owner = owner;
    this.input = input;
  }

  public void onClick(DialogInterface dialog, int which) {
    owner.postComment(input);
  }

}
