/*
 * Robolectric shadow for Activity that makes managed dialogs behave as on a device during tests.
 * For a dialog that already exists, showDialog runs onPrepareDialog again; for a new one with args
 * it calls the three-argument onCreateDialog itself and records the result in the parent shadow's
 * state. Every other case is left to ShadowActivity. removeDialog dismisses a showing dialog
 * before the parent removes it.
 */
package com.google.android.youtube;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part: as on a phone, showDialog hands its args to onCreateDialog(int, Bundle),
 * prepares a dialog again each time it shows, and removeDialog dismisses the dialog. Robolectric's
 * own shadow does none of these.
 */
@Implements(Activity.class)
public class HostActivityShadow extends ShadowActivity {

  @RealObject private Activity activity;

  @Implementation
  @Override
  protected boolean showDialog(int id, Bundle args) {
    Dialog shown = getDialogById(id);
    if (shown != null) {
      ReflectionHelpers.callInstanceMethod(activity, "onPrepareDialog",
          ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, shown),
          ClassParameter.from(Bundle.class, args));
    }
    // Without args, or once the dialog exists, the parent's own path creates or shows it again.
    if (args == null || shown != null) {
      return super.showDialog(id, args);
    }
    Dialog dialog = ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog",
        ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
    if (dialog == null) {
      return false;
    }
    // Writes ShadowActivity's private dialogForId map and lastShownDialogId by reflection, so
    // later getDialogById and removeDialog calls find this dialog; these field names must match
    // ShadowActivity's.
    Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
    dialogs.put(id, dialog);
    ReflectionHelpers.setField(ShadowActivity.class, this, "lastShownDialogId", id);
    dialog.show();
    return true;
  }

  @Implementation
  @Override
  protected void removeDialog(int id) {
    Dialog dialog = getDialogById(id);
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    super.removeDialog(id);
  }
}
