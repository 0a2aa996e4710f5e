/*
 * Passes the result of a branding request to the player listener, but only for the request the
 * director still holds in brandingRequest. The identity comparison (==) turns a result for a
 * superseded request, such as one for the previous video, into a no-op.
 */
package com.google.android.youtube.core.player;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.model.Branding;

final class BrandingLoadCallback implements Callback {
    final PlaybackDirector director;

    BrandingLoadCallback(PlaybackDirector director) {
        this.director = director;
    }

    @Override
    public final void onError(Object request, Exception error) {
        GDataRequest gDataRequest = (GDataRequest) request;
        L.error("Couldn't retrieve branding info from [uri=" + gDataRequest.uri + "]", error);
        if (gDataRequest == this.director.brandingRequest) {
            this.director.listener.setBranding(null);
            // Clearing the field marks the request as done, so a second delivery for the same
            // request is ignored.
            this.director.brandingRequest = null;
        }
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        GDataRequest gDataRequest = (GDataRequest) request;
        Branding branding = (Branding) response;
        if (gDataRequest == this.director.brandingRequest) {
            this.director.listener.setBranding(branding);
            this.director.brandingRequest = null;
        }
    }
}
