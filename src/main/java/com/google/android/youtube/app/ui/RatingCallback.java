/*
 * Rates the owner's current video as liked or disliked after authentication. onAuth first marks
 * the chosen view as selected and the other as unselected, then sends the rating request, whose
 * result comes back through a UiThreadCallbackDispatcher. Success shows a toast and updates the
 * info view's like state. An error logs the exception, shows it and clears both views so they can
 * be tapped again.
 */
package com.google.android.youtube.app.ui;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.ui.DefaultAuthCallback;
import com.google.fndroid.youtube.R;

final class RatingCallback extends DefaultAuthCallback implements Callback<GDataRequest, Void> {

  private final boolean like;
  final VideoActions owner;

  public RatingCallback(VideoActions owner, boolean like) {
    super(owner.activity);
    this.owner = owner;
    this.like = like;
  }

  @Override
  public final void onAuth(UserAuth auth) {
    // likeView being non-null implies dislikeView is too, because setLikeViews sets both and
    // rejects null for each.
    if (owner.likeView != null) {
      VideoActions.setSelectedState(owner.likeView, like);
      VideoActions.setSelectedState(owner.dislikeView, !like);
    }
    owner.gdataClient.rateVideo(GDataRequests.rate(owner.video.id, auth, like),
        new UiThreadCallbackDispatcher(owner.activity, this));
  }

  @Override
  public final void onSuccess(GDataRequest request, Void response) {
    owner.showMessage(like ? R.string.rating_like : R.string.rating_dislike);
    owner.watchInfoHelper.updateLikeState(like);
  }

  @Override
  public final void onError(GDataRequest request, Exception exception) {
    L.error("Error rating", exception);
    ExceptionUtil.showError(owner.activity, exception);
    if (owner.likeView != null) {
      VideoActions.setSelectedState(owner.likeView, false);
      VideoActions.setSelectedState(owner.dislikeView, false);
    }
  }

}
