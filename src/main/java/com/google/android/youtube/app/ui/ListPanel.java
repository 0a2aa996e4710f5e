/*
 * Keeps the status row's text, spinner and visibility in step, and notifies the adapter after
 * every change so the list redraws its footer. show is the single path to a visible state and
 * records whether a tap should retry. hideStatus clears that record, so a hidden row or a plain
 * status ignores taps.
 */
package com.google.android.youtube.app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.core.ui.RetryListener;
import com.google.fndroid.youtube.R;

/**
 * Drives the status row (R.layout.status) at the foot of a list of a {@link FooterAdapter}: a
 * message, with or without progress, or an error that a tap retries; hidden, the row leaves the
 * list.
 */
final class ListPanel implements View.OnClickListener {

  private final View statusView;
  private final TextView text;
  private final View progress;
  private final FooterAdapter adapter;
  private final RetryListener retryListener;
  /**
   * True only while a retryable error shows; read by onClick.
   */
  private boolean retry;

  ListPanel(View statusView, FooterAdapter adapter, RetryListener retryListener) {
    this.statusView = statusView;
    this.adapter = adapter;
    this.retryListener = retryListener;
    text = (TextView) statusView.findViewById(R.id.status_text);
    progress = statusView.findViewById(R.id.status_progress);
    statusView.setOnClickListener(this);
  }

  void showStatus(String message, boolean showProgress) {
    show(message, showProgress, false);
  }

  void showError(String message, boolean retry) {
    // With retry, the tap-to-retry hint follows the message after a blank line; an error never
    // shows the spinner.
    show(retry ? message + "\n\n" + statusView.getContext().getString(R.string.tap_to_retry)
        : message, false, retry);
  }

  void hideStatus() {
    retry = false;
    statusView.setVisibility(View.GONE);
    // Notified after the visibility change, so the list drops the row.
    adapter.notifyDataSetChanged();
  }

  private void show(String message, boolean showProgress, boolean retry) {
    text.setText(message);
    progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    this.retry = retry;
    statusView.setVisibility(View.VISIBLE);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onClick(View view) {
    // Taps while a plain status or a non-retryable error shows do nothing.
    if (retry) {
      retryListener.onRetry();
    }
  }
}
