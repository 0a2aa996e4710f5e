/*
 * The list view passes footer taps on to the presenter through this.
 */
package com.google.android.youtube.core.ui;

/**
 * Told when the user asks to try a failed load again.
 */
public interface RetryListener {

  void onRetry();

}
