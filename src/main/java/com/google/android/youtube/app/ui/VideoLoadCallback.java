/*
 * Receives video metadata that the overlay requests. On success it stores the Video on the overlay
 * and requests its high-quality thumbnail, which ThumbnailLoadCallback receives. On failure it
 * logs the request, shows the error, and leaves overlay.video unchanged.
 */
package com.google.android.youtube.app.ui;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.model.Video;

final class VideoLoadCallback implements Callback {

    final RemoteControlOverlay overlay;

    VideoLoadCallback(RemoteControlOverlay owner) {
        this.overlay = owner;
    }

    @Override
    public void onError(Object request, Exception exception) {
        L.error("Error loading video [request=" + request + "]",
                exception);
        ExceptionUtil.showError(overlay.activity, exception);
    }

    @Override
    public void onSuccess(Object request, Object response) {
        Video video = (Video) response;
        // Stored before the thumbnail request, so refresh stops re-requesting metadata even if the
        // thumbnail fails.
        overlay.video = video;
        overlay.imageClient.requestThumbnail(video.hqThumbnailUri, overlay.thumbnailRequester);
    }
}
