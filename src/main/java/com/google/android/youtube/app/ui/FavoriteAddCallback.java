/*
 * Adds the owner's current video to the user's favorites after authentication. onAuth records a
 * Favorite event and sends the request, with this object receiving the result through a
 * UiThreadCallbackDispatcher. On success, the returned favorite entry's edit URI is stored in the
 * owner, which switches its favorite label and icon to the remove state, and a confirmation toast
 * appears. Errors split into HTTP 400, treated as a duplicate, and everything else, which is
 * logged and shown.
 */
package com.google.android.youtube.app.ui;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.ui.DefaultAuthCallback;
import com.google.fndroid.youtube.R;

import java.net.HttpURLConnection;

import org.apache.http.client.HttpResponseException;

final class FavoriteAddCallback extends DefaultAuthCallback implements Callback<GDataRequest, Video> {
    final VideoActions owner;

    public FavoriteAddCallback(VideoActions owner) {
        super(owner.activity);
        this.owner = owner;
    }

    @Override
    public void onAuth(UserAuth auth) {
        this.owner.analytics.trackEvent("Favorite");
        this.owner.gdataClient.addFavorite(GDataRequests.addToFavorites(this.owner.video.id, auth), new UiThreadCallbackDispatcher(this.owner.activity, this));
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onError(Exception exception) {
        super.onError(exception);
    }

    @Override
    public void onError(GDataRequest gDataRequest, Exception exception) {
        // A 400 response means the video is already a favorite.
        if ((exception instanceof HttpResponseException) && ((HttpResponseException) exception)
                .getStatusCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
            // For example, an HttpResponseException with status 400 shows only the duplicate
            // message and is not logged, while status 500 or any other exception type goes to the
            // else branch.
            this.owner.showMessage(R.string.add_favorite_duplicate);
        } else {
            L.error("Error adding to favorites", exception.getCause());
            ExceptionUtil.showError(this.owner.activity, exception);
        }
    }

    @Override
    public void onSuccess(GDataRequest gDataRequest, Video favorite) {
        // A non-null edit URI makes the owner's isFavorite true, so its text and icon become the
        // remove variants.
        this.owner.updateFavoriteState(favorite.editUri);
        this.owner.showMessage(R.string.add_favorite_done);
    }
}
