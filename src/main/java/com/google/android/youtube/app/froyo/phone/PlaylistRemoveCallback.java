/*
 * Removes one video from a playlist, with one object handling both steps. As an auth callback,
 * onAuth sends a delete request for the video's edit URI through the activity's GData service; as
 * a request callback, onError and onSuccess then report that request's result.
 */
package com.google.android.youtube.app.froyo.phone;

import android.widget.Toast;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.ui.DefaultAuthCallback;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

final class PlaylistRemoveCallback extends DefaultAuthCallback implements Callback {
  final PlaylistActivity playlistActivity;
  private final Video video;

  public PlaylistRemoveCallback(PlaylistActivity playlistActivity, Video video) {
    super(playlistActivity);
    this.playlistActivity = playlistActivity;
    this.video = video;
  }

  @Override
  public final void onAuth(UserAuth userAuth) {
    GDataRequest request = GDataRequests.deleteRequest(video.editUri, userAuth);
    // The dispatcher wraps this object and is bound to the activity, so the reply comes back to
    // onError or onSuccess here.
    playlistActivity.gdataService.deletePlaylistEntry(request,
        new UiThreadCallbackDispatcher(playlistActivity, this));
  }

  @Override
  public final void onError(Object request, Exception exception) {
    L.error("Error deleting from playlist", exception);
    ExceptionUtil.showError(playlistActivity, exception);
  }

  @Override
  public final void onSuccess(Object request, Object result) {
    Util.showToast(playlistActivity, R.string.remove_from_playlist_done, Toast.LENGTH_LONG);
    // Uses the video given at construction, so the row removed is the one the request deleted.
    playlistActivity.menuController.remove(video);
  }

}
