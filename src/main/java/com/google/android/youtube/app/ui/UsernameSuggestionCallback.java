/*
 * Applies suggestion replies to the username dialog and ignores any reply whose hint no longer
 * matches the field. The first, replacing request re-enables the field even when its reply fails
 * or is stale. A GDataResponseException is shown as the name being unavailable, while any other
 * error shows its message.
 */
package com.google.android.youtube.app.ui;

import android.text.TextUtils;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataResponseException;

import java.util.List;

final class UsernameSuggestionCallback implements Callback {

  final CreateUsernameDialog dialog;
  final boolean replaceText;

  UsernameSuggestionCallback(CreateUsernameDialog dialog, boolean replaceText) {
    this.dialog = dialog;
    this.replaceText = replaceText;
  }

  @Override
  public final void onError(Object req, Exception exception) {
    GDataRequest gDataRequest = (GDataRequest) req;
    if (replaceText) {
      dialog.usernameField.setEnabled(true);
    }
    if (isCurrentRequest(gDataRequest)) {
      if (exception instanceof GDataResponseException) {
        dialog.showUnavailable();
      } else {
        dialog.showError(ExceptionUtil.getErrorMessage(dialog.activity, exception));
      }
    }
  }

  @Override
  public final void onSuccess(Object req, Object response) {
    GDataRequest gDataRequest = (GDataRequest) req;
    List suggestions = (List) response;
    if (replaceText) {
      dialog.usernameField.setEnabled(true);
    }
    if (isCurrentRequest(gDataRequest)) {
      dialog.showSuggestions(suggestions, replaceText);
    }
  }

  // True if the response belongs to the text currently entered, or to the suggested name when empty.
  private boolean isCurrentRequest(GDataRequest request) {
    // Example: typing "jo" then "jos" sends two requests, and a reply with hint "jo" that arrives
    // after the field reads "jos" is dropped. With an empty field, a reply for the suggested name
    // still counts.
    String hint = request.uri.getQueryParameter("hint");
    return hint.equals(dialog.usernameField.getText().toString())
        || (TextUtils.isEmpty(dialog.usernameField.getText().toString()) && hint.equals(dialog.suggestedName));
  }
}
