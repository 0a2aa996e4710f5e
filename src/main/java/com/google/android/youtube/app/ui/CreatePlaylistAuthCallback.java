/*
 * Carries a new playlist's name and privacy flag through sign-in, then sends the create request
 * and reports the outcome. Once authentication hands over a UserAuth, onAuth builds the request
 * and routes its reply back to this same object through a dispatcher tied to the activity, so
 * onSuccess and onError run there. Success passes the returned Playlist to the listener and shows
 * a confirmation toast; failure is logged and shown to the user as an error.
 */
package com.google.android.youtube.app.ui;

import android.widget.Toast;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.model.Playlist;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.ui.DefaultAuthCallback;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

final class CreatePlaylistAuthCallback extends DefaultAuthCallback implements Callback {

  private final String playlistName;
  private final boolean isPrivate;
  private final PlaylistCreatedListener listener;
  final CreatePlaylistDialogFactory factory;

  CreatePlaylistAuthCallback(CreatePlaylistDialogFactory factory, String playlistName, boolean isPrivate, PlaylistCreatedListener listener) {
    // The activity is handed to the parent auth callback, which uses it for its own sign-in
    // handling.
    super(factory.activity);
    this.factory = factory;
    this.playlistName = playlistName;
    this.isPrivate = isPrivate;
    this.listener = listener;
  }

  @Override
  public final void onAuth(UserAuth userAuth) {
    GDataRequest request = GDataRequests.createPlaylistRequest(playlistName, isPrivate, userAuth);
    // Passing this object as the dispatcher's target is what makes its own onSuccess and onError
    // receive the reply.
    factory.gdataClient.createPlaylist(request, new UiThreadCallbackDispatcher(factory.activity, this));
  }

  @Override
  public final void onError(Object request, Exception e) {
    L.error("Error creating playlist", e);
    ExceptionUtil.showError(factory.activity, e);
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    // The cast relies on the create call answering with a Playlist.
    Playlist playlist = (Playlist)response;
    listener.onPlaylistCreated(playlist);
    Util.showToast(factory.activity, R.string.create_playlist_done, Toast.LENGTH_LONG);
  }
}
