/*
 * Adds the owner's current video to one chosen playlist once the user is authenticated, then
 * reports the outcome. onAuth builds the request from the video id, the playlist's content URI and
 * the credentials, and hands it to the GData client together with this object wrapped in a
 * UiThreadCallbackDispatcher. onSuccess then shows a toast naming the playlist, while onError logs
 * the exception and shows an error message.
 */
package com.google.android.youtube.app.ui;

import android.widget.Toast;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.model.Playlist;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.ui.DefaultAuthCallback;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

final class AddToPlaylistCallback extends DefaultAuthCallback implements com.google.android.youtube.core.async.Callback<GDataRequest, Void> {

    final VideoActions owner;
    private final Playlist playlist;

    public AddToPlaylistCallback(VideoActions videoActions, Playlist playlist) {
        super(videoActions.activity);
        this.owner = videoActions;
        this.playlist = playlist;
    }

    @Override
    public final void onAuth(UserAuth auth) {
        // The video id is read here, when authentication completes, not when the callback was
        // built, so VideoActions.bind must have set a video by then.
        GDataRequest request = GDataRequests.addToPlaylist(this.owner.video.id, this.playlist.contentUri, auth);
        // The dispatcher wraps this object with the activity, so the result arrives at onSuccess
        // or onError below.
        this.owner.gdataClient.addToPlaylist(request, new UiThreadCallbackDispatcher(this.owner.activity, this));
    }

    @Override
    public final void onSuccess(GDataRequest request, Void response) {
        Util.showTextToast(this.owner.activity, this.owner.activity.getString(
                R.string.add_to_playlist_done, new Object[]{this.playlist.title}),
                Toast.LENGTH_LONG);
    }

    @Override
    public final void onError(GDataRequest request, Exception exception) {
        L.error("Error adding video to playlist", exception);
        ExceptionUtil.showError(this.owner.activity, exception);
    }
}
