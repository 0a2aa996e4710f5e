/*
 * Adds the owner's current video to the user's watch-later list after authentication, receiving
 * the result through a UiThreadCallbackDispatcher that wraps this object. Success shows a
 * confirmation toast and ignores the returned video. Failure logs the exception's cause and shows
 * the error.
 */
package com.google.android.youtube.app.ui;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.ui.DefaultAuthCallback;
import com.google.fndroid.youtube.R;

final class WatchLaterCallback extends DefaultAuthCallback implements com.google.android.youtube.core.async.Callback<GDataRequest, Video> {

    final VideoActions owner;

    public WatchLaterCallback(VideoActions videoActions) {
        super(videoActions.activity);
        this.owner = videoActions;
    }

    @Override
    public final void onAuth(UserAuth auth) {
        // The video id is read when authentication completes, so it belongs to whichever video the
        // owner has bound at that moment.
        this.owner.gdataClient.addToWatchLater(GDataRequests.addToWatchLater(this.owner.video.id, auth), new UiThreadCallbackDispatcher(this.owner.activity, this));
    }

    @Override
    public final void onSuccess(GDataRequest request, Video video) {
        this.owner.showMessage(R.string.watch_later_done);
    }

    @Override
    public final void onError(GDataRequest request, Exception exception) {
        L.error("Error adding to watch later", exception.getCause());
        ExceptionUtil.showError(this.owner.activity, exception);
    }
}
