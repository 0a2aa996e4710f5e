/*
 * Validates each edit of the username field. Empty text clears the status and disables OK, text of
 * only letters and digits starts a check half a second later, and anything else shows an
 * invalid-name message.
 */
package com.google.android.youtube.app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.google.fndroid.youtube.R;

final class UsernameTextWatcher implements TextWatcher {

  final CreateUsernameDialog dialog;

  UsernameTextWatcher(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
    if (TextUtils.isEmpty(s.toString())) {
      dialog.statusView.setText(null);
      dialog.loadingBar.setVisibility(View.GONE);
      dialog.setOkEnabled(false);
    } else if (CreateUsernameDialog.alphanumericPattern.matcher(s.toString()).matches()) {
      dialog.showLoading();
      String text = dialog.usernameField.getEditableText().toString();
      // Clearing pending posts first means rapid typing leaves only one scheduled check, for the
      // latest text; the runnable also confirms that the text is unchanged before fetching.
      dialog.handler.removeCallbacksAndMessages(null);
      dialog.handler.postDelayed(new UsernameCheckRunnable(dialog, text), 500L);
    } else {
      dialog.showError(dialog.activity.getString(R.string.create_username_invalid_username_message));
    }
  }
}
