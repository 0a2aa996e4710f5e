/*
 * Handles each video entry the playlist loads and decides how the director goes on with it. On
 * success, it resets per-video state on the director and updates the controls and the listener. It
 * then starts loading, asks for a warning or confirmation, or reports the video as unplayable, and
 * requests branding alongside. On failure, it records the error, shows it and tells the listener.
 */
package com.google.android.youtube.core.player;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.model.Stream;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.Util;

final class VideoLoadCallback implements Callback {
    final PlaybackDirector director;

    VideoLoadCallback(PlaybackDirector director) {
        this.director = director;
    }

    @Override
    public final void onError(Object request, Exception exception) {
        this.director.analytics.trackVideoEvent("PlayErrorGData", this.director.video, Stream.Quality.UNKNOWN);
        L.error("Error loading video [request=" + request + "]", exception);
        this.director.controllerOverlay.showError(ExceptionUtil.getErrorMessage(this.director.activity, exception), false);
        this.director.listener.onPlaybackError(exception);
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        // Only the not-playable branch leaves this true, which lets showSkippedToast move on to
        // the next entry when skipping is allowed.
        boolean skipToNext = true;
        Video video = (Video) response;
        this.director.brandingRequest = null;
        this.director.adResponse = null;
        this.director.adShowing = false;
        this.director.playbackFailed = false;
        this.director.streams = null;
        // The player and overlays are reset before the new video is stored, so nothing from the
        // previous entry, such as an ad or a live-event screen, stays visible.
        this.director.player.reset();
        this.director.brandingOverlay.hide();
        this.director.adOverlay.hide();
        this.director.liveEventOverlay.hide();
        this.director.listener.onPlaybackStart();
        this.director.controllerOverlay.setHasNext(this.director.playlist.hasNext());
        this.director.controllerOverlay.setHasPrevious(this.director.playlist.hasPrevious());
        // The tracker is reset only for a different video id; reloading the same video keeps its
        // tracking state.
        if (!video.id.equals(this.director.lastVideoId)) {
            this.director.tracker.reset();
            this.director.lastVideoId = video.id;
        }
        this.director.video = video;
        if (video.state != Video.State.PLAYABLE) {
            this.director.analytics.trackVideoEvent("PlayCannotProceeed", video, null);
            this.director.controllerOverlay.showError(video.state.explanationId);
            this.director.playbackFailed = true;
        } else if (this.director.paused) {
            if (this.director.ended) {
                this.director.controllerOverlay.showEnded();
            } else {
                this.director.controllerOverlay.showPaused();
            }
            skipToNext = false;
        } else if (!video.is3d || Util.hasFastConnection(this.director.activity)) {
            if (video.adultContent) {
                this.director.dialogs.checkAdultContent();
                skipToNext = false;
            } else {
                this.director.fetchVideoData();
                skipToNext = false;
            }
        } else {
            this.director.threeDWarning.show();
            skipToNext = false;
        }
        this.director.listener.setVideo(video);
        this.director.captionsController.loadVideo(video);
        if (video.couldHaveBranding()) {
            this.director.brandingRequest = GDataRequests.brandingRequest(video.owner);
            this.director.gdataClient.requestBranding(this.director.brandingRequest, this.director.brandingCallback);
        } else {
            this.director.listener.setBranding(null);
        }
        if (skipToNext) {
            this.director.showSkippedToast();
        }
    }
}
