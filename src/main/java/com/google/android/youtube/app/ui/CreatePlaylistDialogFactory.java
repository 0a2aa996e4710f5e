/*
 * Builds the create-playlist dialog and holds the activity, authorizer and GData service that the
 * click listener and auth callback read from it. createDialog inflates the form, wires one
 * listener to both buttons and returns the dialog without showing it, so the caller decides when
 * it appears.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.GDataService;
import com.google.fndroid.youtube.R;

public final class CreatePlaylistDialogFactory {

  final UserAuthorizer authorizer;
  final GDataService gdataClient;
  final Activity activity;

  public CreatePlaylistDialogFactory(Activity activity, UserAuthorizer authorizer,
      GDataService gdataClient) {
    this.activity = activity;
    this.authorizer = authorizer;
    this.gdataClient = gdataClient;
  }

  public final Dialog createDialog(PlaylistCreatedListener callback) {
    View view = activity.getLayoutInflater().inflate(R.layout.create_playlist_dialog, null, false);
    EditText name = (EditText) view.findViewById(R.id.name);
    CheckBox privateBox = (CheckBox) view.findViewById(R.id.is_private);
    // One listener serves both buttons; it acts only on the positive one, so Cancel just closes
    // the dialog.
    DialogInterface.OnClickListener listener = new CreatePlaylistClickListener(this, name,
        privateBox, callback);
    return new AlertDialog.Builder(activity)
        .setTitle(R.string.create_playlist_dialog_title)
        .setView(view)
        .setPositiveButton(activity.getString(android.R.string.ok), listener)
        .setNegativeButton(activity.getString(android.R.string.cancel), listener)
        .create();
  }
}
