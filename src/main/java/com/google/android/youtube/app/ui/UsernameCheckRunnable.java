package com.google.android.youtube.app.ui;

/**
 * Delayed availability check, posted by the text watcher.
 */
final class UsernameCheckRunnable implements Runnable {

  final CreateUsernameDialog dialog;
  final String expectedText;

  UsernameCheckRunnable(CreateUsernameDialog dialog, String text) {
    this.dialog = dialog;
    this.expectedText = text;
  }

  @Override
  public final void run() {
    // Only checks if the text has not changed since this was scheduled.
    if (dialog.usernameField.getEditableText().toString().equals(expectedText)) {
      // false keeps the typed text and only updates the status.
      dialog.fetchSuggestions(false);
    }
  }
}
