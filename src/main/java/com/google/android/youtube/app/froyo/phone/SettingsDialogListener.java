/*
 * Clears the application's data when the settings dialog reports a click; the clicked button index
 * is not examined.
 */
package com.google.android.youtube.app.froyo.phone;

import android.content.DialogInterface;

final class SettingsDialogListener implements DialogInterface.OnClickListener {

  final SettingsActivity settingsActivity;

  SettingsDialogListener(SettingsActivity settingsActivity) {
    this.settingsActivity = settingsActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    settingsActivity.application.clearData();
  }

}
