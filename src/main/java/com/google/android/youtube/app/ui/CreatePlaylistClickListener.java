/*
 * Handles the create-playlist dialog's buttons. On OK it reads the trimmed name and the private
 * checkbox, then starts authentication with a CreatePlaylistAuthCallback, which performs the
 * actual request.
 */
package com.google.android.youtube.app.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.youtube.googlemobile.common.util.text.StringUtil;

final class CreatePlaylistClickListener implements DialogInterface.OnClickListener {

  final PlaylistCreatedListener callback;
  final CreatePlaylistDialogFactory factory;
  final EditText nameField;
  final CheckBox privateBox;

  CreatePlaylistClickListener(CreatePlaylistDialogFactory factory, EditText nameField, CheckBox privateBox, PlaylistCreatedListener callback) {
    this.factory = factory;
    this.nameField = nameField;
    this.privateBox = privateBox;
    this.callback = callback;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Any other button does nothing.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      String name = nameField.getText().toString().trim();
      boolean isPrivate = privateBox.isChecked();
      // A name that is blank after trimming, such as "   ", is dropped silently and no request is
      // made.
      if (!StringUtil.isEmpty(name)) {
        factory.authorizer.authenticate(factory.activity, new CreatePlaylistAuthCallback(factory, name, isPrivate, callback));
      }
    }
  }
}
