package com.google.android.youtube.app.froyo.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.SettingsStore;
import com.google.android.youtube.app.YouTubeApplication;
import com.google.android.youtube.app.froyo.phone.search.MenuHelper;
import com.google.android.youtube.app.ui.ActionBarHelper;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.utils.DeviceUtils;

/**
 * Base activity for other activities on the phone. Holds common setup code, and implements the
 * common menu.
 */
public abstract class YouTubeActivity extends Activity {

  private Analytics analytics;
  private MenuHelper menuHelper;
  private PanelHost panelHost;
  private ActionBarHelper actionBarHelper;
  private SettingsStore settingsStore;
  private SharedPreferences preferences;
  private YouTubeApplication application;

  /**
   * Called from onCreate so that subclasses can fetch what they need from the application.
   *
   * @param application the current application instance
   */
  protected void onApplicationReady(YouTubeApplication application) {
  }

  /** {@inheritDoc} */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Key presses the activity doesn't handle start a local search.
    setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
    // Volume keys adjust the music stream even when nothing is playing.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    application = (YouTubeApplication) getApplication();
    analytics = application.getAnalytics();
    settingsStore = application.getSettingsStore();
    // Called before preferences and panelHost are assigned. Subclasses get null from
    // getPanelHost inside onApplicationReady.
    onApplicationReady(application);
    preferences = application.getPreferences();

    // Must exist before any setContentView call, because the ActionBarHelper is built with it.
    panelHost = new PanelHostImpl(this);

    /** Custom implementation of the activity menu for phones. */
    menuHelper = new MenuHelper(this, panelHost);
  }

  /** {@inheritDoc} */
  @Override
  protected void onResume() {
    super.onResume();
    // record interaction with this activity
    analytics.trackActivity(this.getClass().getSimpleName());
  }

  @Override
  public final void setContentView(int layoutId) {
    super.setContentView(layoutId);
    // Only the first setContentView creates the helper, so later calls keep the same instance.
    if (actionBarHelper == null) {
      actionBarHelper = new ActionBarHelper(this, panelHost);
    }
  }

  @Override
  public final void setContentView(View view) {
    super.setContentView(view);
    if (actionBarHelper == null) {
      actionBarHelper = new ActionBarHelper(this, panelHost);
    }
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    if (actionBarHelper == null) {
      actionBarHelper = new ActionBarHelper(this, panelHost);
    }
  }

  /** {@inheritDoc} */
  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    return menuHelper.onCreateOptionsMenu(menu);
  }

  /** {@inheritDoc} */
  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    return menuHelper.onOptionsItemSelected(item);
  }

  /**
   * Returns the action bar helper. It is created on the first call to setContentView and is
   * null before that.
   */
  protected final ActionBarHelper getActionBarHelper() {
    return actionBarHelper;
  }

  /**
   * Returns the panel host created in onCreate.
   */
  protected final PanelHost getPanelHost() {
    return panelHost;
  }

  /** {@inheritDoc} */
  @Deprecated
  @Override
  protected final Dialog onCreateDialog(int id) {
    // The deprecated overload forwards null args, so such requests reach createDialog(id).
    return onCreateDialog(id, null);
  }

  /** {@inheritDoc} */
  @Override
  protected final Dialog onCreateDialog(int id, Bundle args) {
    Dialog result = null;
    // No dialog is built while finishing; null is returned instead.
    if (!isFinishing()) {
      // With args, only id 32 is handled, through the settings store. Any other id gives null.
      if (args != null) {
        switch (id) {
          case 32:
            result = settingsStore.createDialog(this, args);
            break;
        }
      } else {
        result = createDialog(id);
        // The account chooser that a sign-in shows, for the screens that don't build it.
        if (result == null && id == 7) {
          result = application.getUserAuthorizer().createDialog(this);
        }
      }
    }
    return result;
  }

  /** Creates the dialog with the given id; subclasses override this for their own dialogs. */
  protected Dialog createDialog(int id) {
    return null;
  }

  /** {@inheritDoc} */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every activity result goes to DeviceUtils. The method is final, so subclasses cannot handle
    // results themselves.
    DeviceUtils.handleActivityResult(this, requestCode, resultCode, data);
  }

  /**
   * Returns the helper used to report analytics events.
   */
  public final Analytics getAnalytics() {
    return analytics;
  }
}
