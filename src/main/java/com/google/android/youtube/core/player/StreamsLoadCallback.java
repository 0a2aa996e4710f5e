/*
 * Receives the stream list requested for the current video. A success goes to onStreamsLoaded, and
 * a failure shows an error in the controller overlay.
 */
package com.google.android.youtube.core.player;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.model.VideoStreams;

final class StreamsLoadCallback implements Callback {
    final PlaybackDirector director;

    StreamsLoadCallback(PlaybackDirector director) {
        this.director = director;
    }

    @Override
    public final void onError(Object request, Exception exception) {
        L.warn("Error loading video streams [request=" + ((GDataRequest) request).uri + "]");
        // On failure, playbackFailed is set and the message comes from the exception. Unlike a
        // missing stream, this path schedules no skip to the next entry.
        this.director.playbackFailed = true;
        this.director.controllerOverlay.showError(ExceptionUtil.getErrorMessage(this.director.activity, exception), false);
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        VideoStreams streams = (VideoStreams) response;
        this.director.onStreamsLoaded(streams);
    }
}
