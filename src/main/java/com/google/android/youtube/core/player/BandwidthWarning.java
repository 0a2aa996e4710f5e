/*
 * Shows a bandwidth warning dialog, or skips it when the user has already accepted it once.
 * Accepting stores true under prefKey in the default shared preferences before telling the
 * listener. Declining or cancelling only tells the listener, so the dialog appears again next
 * time.
 */
package com.google.android.youtube.core.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

/**
 * Warns that a video needs more bandwidth than the connection has. Once the user has accepted
 * it, the preference under prefKey is set and the warning isn't shown again.
 */
public final class BandwidthWarning implements DialogInterface.OnClickListener,
    DialogInterface.OnCancelListener {

  private final Activity activity;
  private final WarningListener listener;
  private final String prefKey;
  private final String message;

  public BandwidthWarning(Activity activity, WarningListener listener, String prefKey,
      String message) {
    this.activity = Preconditions.checkNotNull(activity);
    this.listener = Preconditions.checkNotNull(listener);
    this.prefKey = Preconditions.checkNotEmpty(prefKey, "prefKey can't be empty");
    this.message = message;
  }

  public void show() {
    // A stored acceptance answers at once with onWarningAccepted, and no dialog is shown.
    if (preferences().getBoolean(prefKey, false)) {
      listener.onWarningAccepted();
    } else {
      new AlertDialog.Builder(activity)
          .setMessage(message)
          .setPositiveButton(R.string.ok, this)
          .setNegativeButton(R.string.cancel, this)
          .setOnCancelListener(this)
          .show();
    }
  }

  private SharedPreferences preferences() {
    return PreferenceManager.getDefaultSharedPreferences(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      preferences().edit().putBoolean(prefKey, true).commit();
      listener.onWarningAccepted();
    } else {
      // Covers the negative button and any other button value.
      listener.onWarningDeclined();
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Dismissing the dialog without a button, as with the back key, counts as declining.
    listener.onWarningDeclined();
  }
}
