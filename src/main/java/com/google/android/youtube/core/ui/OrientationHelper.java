/*
 * Receives sensor readings in degrees through OrientationEventListener and compares the coarse
 * orientation of each reading with the one that the activity requested. On a match it clears the
 * lock, so the activity follows the sensor from then on. Readings arrive only while the listener
 * is enabled.
 */
package com.google.android.youtube.core.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * While enabled, hands the orientation back to the sensor once the user turns the device to the
 * orientation that the activity has locked, so that turning it again rotates the screen.
 */
public final class OrientationHelper extends OrientationEventListener {

  private final Activity activity;

  public OrientationHelper(Activity activity) {
    super(activity);
    this.activity = activity;
  }

  @Override
  public void onOrientationChanged(int degrees) {
    // Reported when the device lies close to flat, where no orientation can be read.
    if (degrees == ORIENTATION_UNKNOWN) {
      return;
    }
    // 90 and 270 degrees hold the device sideways; a 45 degree margin on each side.
    boolean landscape = (degrees > 45 && degrees < 135) || (degrees > 225 && degrees < 315);
    int locked = activity.getRequestedOrientation();
    if ((landscape && locked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        || (!landscape && locked == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
      // Once the lock is cleared, later readings match neither lock, so this runs once for each
      // lock that is set.
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
  }
}
