/*
 * Carries one comment through posting. Constructing it logs a "Comment" analytics event. onAuth
 * then sends an add-comment request for the current video's comments URI with the user's
 * credentials. The reply comes back on the UI thread to onSuccess or onError.
 */
package com.google.android.youtube.app.ui;

import android.widget.Toast;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.model.Comment;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.ui.DefaultAuthCallback;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

import java.net.HttpURLConnection;

/* package */final class PostCommentRequest extends DefaultAuthCallback implements Callback {

  final CommentHelper owner;
  private final String text;

  public void onError(Object request, Exception exception) {
    // An HTTP 403 status gets its own message; any other exception, or a null one, gets the
    // generic posting error.
    if (exception != null && ExceptionUtil.hasStatusCode(exception,
        HttpURLConnection.HTTP_FORBIDDEN)) {
      ExceptionUtil.showError(owner.activity, R.string.error_posting_comment_now);
    } else {
      ExceptionUtil.showError(owner.activity, R.string.error_posting_comment);
    }
  }

  public void onSuccess(Object request, Object response) {
    Comment newComment = (Comment) response;
    Util.showToast(owner.activity, R.string.comment_done, Toast.LENGTH_SHORT);
    // Inserted at position 0 so the new comment shows first without reloading the feed.
    owner.commentsAdapter.insert(0, newComment);
  }

  public PostCommentRequest(CommentHelper owner, String text) {
    super(owner.activity);
    this.owner = owner;
    this.text = text;
    owner.analytics.trackEvent("Comment");
  }

  public void onAuth(UserAuth userAuth) {
    // currentVideo is read now, at auth time, not at construction, so it must still be non-null
    // when authorization finishes.
    owner.gdataClient.addComment(
        GDataRequests.getAddCommentRequest(owner.currentVideo.commentsUri, userAuth, text),
        new UiThreadCallbackDispatcher(owner.activity, this));
  }

}
