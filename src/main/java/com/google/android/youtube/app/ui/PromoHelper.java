/*
 * Keeps one boolean per hint in the default shared preferences. show toasts a hint only while its
 * flag is false, and it stores the flag first. onTabTapped sets the tabs flag without a toast,
 * which suppresses that hint for good. Nothing here ever sets a flag back to false.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.fndroid.youtube.R;

/**
 * Shows the watch screen's hints, each once ever: how playlists play, that the tabs hold more
 * about the video (not needed once the user has tapped a tab), and how 3D videos are watched.
 */
public final class PromoHelper {

  /**
   * Preference keys, one per hint.
   */
  private static final String PLAYLIST = "promo_playlist";
  private static final String TABS = "promo_tabs";
  private static final String THREE_D = "promo_3d";

  private final Activity activity;
  private final SharedPreferences preferences;

  public PromoHelper(Activity activity) {
    this.activity = activity;
    this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
  }

  public void onPlaylistStarted() {
    show(PLAYLIST, R.string.promo_playlist);
  }

  public void onVideoLoaded() {
    show(TABS, R.string.promo_tabs);
  }

  public void onTabTapped() {
    // apply writes to disk in the background, but the in-memory value changes at once, so the next
    // check already sees it.
    preferences.edit().putBoolean(TABS, true).apply();
  }

  public void show3dPromo() {
    show(THREE_D, R.string.promo_3d);
  }

  private void show(String promo, int messageId) {
    if (!preferences.getBoolean(promo, false)) {
      // The flag is stored before the toast is shown, so the next call finds it set.
      preferences.edit().putBoolean(promo, true).apply();
      Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
    }
  }
}
