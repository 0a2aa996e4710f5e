/*
 * Adds a status footer below the list rows and maps its states to StatusHelper calls: loading with
 * a spinner, a plain message, an error with retry, or hidden. The view is the StatusHelper's retry
 * listener and forwards each retry to the listener that the presenter sets, so the footer can be
 * built before that listener exists.
 */
package com.google.android.youtube.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.fndroid.youtube.R;

/**
 * A list whose footer tells the state of its feed: loading, a message, or an error that the user
 * taps to retry. The footer is hidden while the list just shows its results.
 */
public class PagedListView extends ListView implements RetryListener {

  private final StatusHelper status;
  private RetryListener retryListener;

  public PagedListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The status view sits in a holder, so that hiding it leaves no empty row.
    FrameLayout footer = new FrameLayout(context);
    View statusView = LayoutInflater.from(context).inflate(R.layout.status, footer, false);
    footer.addView(statusView);
    // Added as not selectable, so a tap on the footer isn't a row click; the status view's own
    // click listener takes it.
    addFooterView(footer, null, false);
    status = StatusHelper.create(context, statusView, this);
    // Starts hidden, so the list shows no footer until a state is set.
    status.hide();
  }

  public void showLoading() {
    status.showMessage(R.string.loading, true);
  }

  public void showResults() {
    status.hide();
  }

  public void showMessage(String message) {
    // No spinner and no retry.
    status.show(message, false, false);
  }

  /** Shows the error with a tap to retry, which goes to the retry listener. */
  void showError(String message) {
    status.showError(message, true);
  }

  void setRetryListener(RetryListener retryListener) {
    this.retryListener = retryListener;
  }

  @Override
  public void onRetry() {
    // A retry with no listener set is ignored.
    if (retryListener != null) {
      retryListener.onRetry();
    }
  }
}
