/*
 * Runs when the comment dialog appears: it focuses the text field and asks the input method
 * manager to show the soft keyboard for it.
 */
package com.google.android.youtube.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/* package */final class ShowKeyboardListener implements DialogInterface.OnShowListener {

  final CommentHelper owner;
  final EditText input;

  /* package */ShowKeyboardListener(CommentHelper owner, EditText input) {
    this.owner = owner;
    this.input = input;
  }

  public void onShow(DialogInterface dialog) {
    input.requestFocus();
    InputMethodManager imm =
        (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // getSystemService can return null; the keyboard is then simply not requested.
    if (imm != null) {
      imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
  }

}
