/*
 * Finds the progress and text views inside the given status view and becomes that view's click
 * listener. Each show call sets the text, the spinner's visibility and the retry flag together,
 * and hide clears the flag. A tap therefore reaches the retry listener only while a retryable
 * error is shown.
 */
package com.google.android.youtube.core.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

/**
 * Drives a status view (R.layout.status): a message, with or without a progress spinner, or an
 * error that the user may tap to retry.
 */
public final class StatusHelper implements View.OnClickListener {

  private final Context context;
  private final View statusView;
  private final View progress;
  private final TextView text;
  private final RetryListener retryListener;
  /**
   * True only while a retryable error is shown; onClick reads it.
   */
  private boolean retry;

  private StatusHelper(Context context, View statusView, RetryListener retryListener) {
    this.context = context;
    this.statusView = statusView;
    this.retryListener = retryListener;
    progress = statusView.findViewById(R.id.status_progress);
    text = (TextView) statusView.findViewById(R.id.status_text);
    // The whole status view takes taps, not just its text.
    statusView.setOnClickListener(this);
  }

  public static StatusHelper create(Context context, View statusView,
      RetryListener retryListener) {
    // The retry listener may be null; taps then do nothing.
    return new StatusHelper(Preconditions.checkNotNull(context),
        Preconditions.checkNotNull(statusView, "statusView can't be null"), retryListener);
  }

  /** Empties the view and hides it. */
  public void clear() {
    text.setText(null);
    hide();
  }

  public void hide() {
    // Hiding also ends any retry offer.
    retry = false;
    statusView.setVisibility(View.GONE);
  }

  public void showMessage(int messageId, boolean showProgress) {
    show(context.getString(messageId), showProgress, false);
  }

  /** With retry, the text asks for a tap, and a tap calls the retry listener. */
  public void showError(String message, boolean retry) {
    // With retry, the tap prompt follows a blank line: the message, two line breaks, then the
    // tap_to_retry string.
    show(retry ? message + "\n\n" + context.getString(R.string.tap_to_retry) : message, false,
        retry);
  }

  void show(CharSequence message, boolean showProgress, boolean retry) {
    text.setText(message);
    // GONE rather than INVISIBLE, so the spinner's space goes to the text.
    progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    this.retry = retry;
    statusView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View view) {
    if (retry && retryListener != null) {
      retryListener.onRetry();
    }
  }
}
