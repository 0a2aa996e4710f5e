/*
 * Builds and drives the playlist chooser used to add a video to a playlist. The constructor
 * inflates a paged list, backs it with a HeaderPlaylistAdapter whose taps go to
 * AddToPlaylistItemListener, and ties both to a presenter that uses the owner's playlists fetcher.
 * After authentication, onAuth starts loading the user's playlists and asks the activity to show
 * dialog 11. VideoActions.createDialog(11) calls createDialog here, which wraps the same list view
 * in an AlertDialog.
 */
package com.google.android.youtube.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;

import com.google.android.youtube.app.adapters.HeaderPlaylistAdapter;
import com.google.android.youtube.app.adapters.PlaylistAdapter;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.ui.DefaultAuthCallback;
import com.google.android.youtube.core.ui.PagedListView;
import com.google.android.youtube.core.ui.VideoListPresenter;
import com.google.fndroid.youtube.R;

final class AddToPlaylistDialog extends DefaultAuthCallback {

  final VideoActions owner;
  private final PagedListView dialogView;
  final PlaylistAdapter playlistAdapter;
  private final VideoListPresenter playlistController;

  public AddToPlaylistDialog(VideoActions owner) {
    super(owner.activity);

    this.owner = owner;

    playlistAdapter = new HeaderPlaylistAdapter(owner.activity, null, R.layout.playlist_chooser_item,
        true);
    dialogView = (PagedListView) owner.activity.getLayoutInflater().inflate(R.layout.add_to_dialog,
        null, false);
    playlistController = new VideoListPresenter(owner.activity,
        dialogView, playlistAdapter, owner.playlistsFetcher);

    dialogView.setOnItemClickListener(new AddToPlaylistItemListener(this, owner));
  }

  @Override
  public final void onAuth(UserAuth auth) {
    playlistController.load(new GDataRequest[] { GDataRequests.forPlaylists(auth) });
    // Id 11 must match the case in VideoActions.createDialog and the dismissDialog(11) call in
    // AddToPlaylistItemListener.
    owner.activity.showDialog(11);
  }

  public final Dialog createDialog() {
    return new AlertDialog.Builder(owner.activity).setTitle(R.string.add_to)
        .setView(dialogView).create();
  }

}
