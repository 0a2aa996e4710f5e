/*
 * Handles the asynchronous ad lookup for the current video and decides whether the director plays
 * the ad or goes straight to the video stream. The request object is the video id, so each result
 * is first matched against the director's current video, and a result for any other video is
 * dropped.
 */
package com.google.android.youtube.core.player;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.model.AdResponse;

final class AdLoadCallback implements Callback {
    final PlaybackDirector director;

    AdLoadCallback(PlaybackDirector director) {
        this.director = director;
    }

    @Override
    public final void onError(Object request, Exception error) {
        String videoId = (String) request;
        L.error("Error loading ad [request=" + videoId + "]", error);
        if (this.director.video == null || !this.director.video.id.equals(videoId)) {
            L.info("ignoring late ad response");
            return;
        }
        L.verbose();
        // On failure the ad is cleared and playback continues with the video itself.
        this.director.adResponse = null;
        this.director.playVideoStream();
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        String videoId = (String) request;
        AdResponse adResponse = (AdResponse) response;
        if (this.director.video == null || !this.director.video.id.equals(videoId)) {
            L.info("ignoring late ad response");
            return;
        }
        if (adResponse != null) {
            adResponse.toString();
        }
        L.verbose();
        this.director.adResponse = adResponse;
        // No ad, or an ad without a video URI, falls through to the main stream, so an empty ad
        // response never blocks playback.
        if (this.director.adResponse == null || this.director.adResponse.videoUri == null) {
            this.director.playVideoStream();
        } else {
            this.director.playAd();
        }
    }
}
