/*
 * Saves the SafeSearch mode picked in the settings dialog and then closes the dialog.
 */
package com.google.android.youtube.app.froyo.phone;

import android.content.DialogInterface;

import com.google.android.youtube.core.utils.SafeSearch.SafeSearchMode;

final class SafeSearchDialogListener implements DialogInterface.OnClickListener {

  final SettingsActivity settingsActivity;

  SafeSearchDialogListener(SettingsActivity settingsActivity) {
    this.settingsActivity = settingsActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // which is used directly as the enum ordinal, so the dialog items must follow SafeSearchMode's
    // declaration order; item 0 maps to the first constant.
    SafeSearchMode safeSearchMode = SafeSearchMode.values()[which];
    settingsActivity.application.getSafeSearchPreferences().setSafeSearchMode(safeSearchMode);
    dialog.dismiss();
  }

}
