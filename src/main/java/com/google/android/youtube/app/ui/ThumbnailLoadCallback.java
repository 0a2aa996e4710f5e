/*
 * Receives the thumbnail request that VideoLoadCallback chains after metadata loads. On success
 * the bitmap replaces the overlay's thumbnail image. On failure the error is logged with its
 * request and shown through the activity, and no retry is made here.
 */
package com.google.android.youtube.app.ui;

import android.graphics.Bitmap;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;

final class ThumbnailLoadCallback implements Callback {
    final RemoteControlOverlay overlay;

    ThumbnailLoadCallback(RemoteControlOverlay owner) {
        this.overlay = owner;
    }

    @Override
    public void onError(Object request, Exception exception) {
        // The request is the thumbnail Uri passed to requestThumbnail.
        L.error("Error loading thumbnail [request=" + request + "]",
                exception);
        ExceptionUtil.showError(overlay.activity, exception);
    }

    @Override
    public void onSuccess(Object request, Object response) {
        Bitmap thumbnail = (Bitmap) response;
        overlay.thumbnailView.setImageBitmap(thumbnail);
    }
}
