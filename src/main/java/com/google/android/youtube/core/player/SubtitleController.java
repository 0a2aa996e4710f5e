/*
 * Manages subtitles for the current video. loadVideo resets state and requests the track list for
 * a SubtitleTrackSelector to pick from. selectLanguage requests the list for SubtitleMenuLoader,
 * which fills trackAdapter and calls showTrackMenu, and clicks in that menu go to
 * SubtitleMenuClickListener. Downloaded subtitles reach onSuccess on the UI thread through
 * asyncCallback. Player messages arrive through the Handler registered with the SurfaceController
 * and drive the caption for message 5. These helpers read and write the package-private fields
 * directly.
 */
package com.google.android.youtube.core.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.cache.SubtitleRequester;
import com.google.android.youtube.core.model.Subtitle;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

import java.util.Locale;

public final class SubtitleController implements Handler.Callback, Callback {
  final Activity activity;
  final SubtitleControls controls;
  final UiThreadCallbackDispatcher asyncCallback;
  final SharedPreferences preferences;
  final SubtitleRequester subtitleRequester;

  private final CaptionView captionView;
  /**
   * Tracks whether the subtitle controls are enabled; reset and activate fire the controls
   * callbacks only when this changes.
   */
  private boolean active;
  boolean showAlways;
  Subtitle currentSubtitle;
  ArrayAdapter trackAdapter;

  public SubtitleController(Activity activity, SharedPreferences preferences,
      SurfaceController surfaceController, CaptionView captionView, SubtitleControls controls,
      SubtitleRequester subtitleRequester) {
    this.activity = Preconditions.checkNotNull(activity);
    this.preferences = Preconditions.checkNotNull(preferences);
    this.subtitleRequester = Preconditions.checkNotNull(subtitleRequester);
    this.captionView = Preconditions.checkNotNull(captionView);
    this.controls = Preconditions.checkNotNull(controls);
    this.asyncCallback = new UiThreadCallbackDispatcher(activity, this);
    // Delivers the surface controller's player messages to handleMessage on the looper of the
    // constructing thread.
    Handler surfaceControllerHandler = new Handler(this);
    surfaceController.addHandler(surfaceControllerHandler);
  }

  private void reset() {
    if (active) {
      if (currentSubtitle != null) {
        controls.onSubtitleCleared();
        currentSubtitle = null;
      }
      active = false;
      controls.onSubtitlesDisabled();
    }
  }

  final void activate() {
    if (!active) {
      active = true;
      controls.onSubtitlesEnabled();
    }
  }

  public final void loadVideo(Video video) {
    Preconditions.checkNotNull(video);
    reset();
    if (video.captionTracksUri != null) {
      captionView.setSizeStep(getTextSize());
      showAlways = video.showSubtitlesAlways;
      String preferredLanguageCode = preferences.getString("subtitles_language_code", null);
      String defaultSubtitleLanguageCode = preferredLanguageCode;
      // When the video asks for subtitles by default, its own default language wins, then the
      // saved preference, then the device locale; with neither of the first two on a French device
      // this gives "fr". Otherwise only the saved preference is used.
      if (video.showSubtitlesByDefault) {
        defaultSubtitleLanguageCode = video.getDefaultSubtitleLanguageCode();
        if (TextUtils.isEmpty(defaultSubtitleLanguageCode)) {
          if (TextUtils.isEmpty(preferredLanguageCode)) {
            defaultSubtitleLanguageCode = Locale.getDefault().getLanguage();
          } else {
            defaultSubtitleLanguageCode = preferredLanguageCode;
          }
        }
      }
      if (!TextUtils.isEmpty(defaultSubtitleLanguageCode)) {
        L.debug("initializing to " + defaultSubtitleLanguageCode);

        // The selector picks a track from the returned list and may enable the controls.
        subtitleRequester.requestSubtitleTracks(
            video.id,
            new UiThreadCallbackDispatcher(activity, new SubtitleTrackSelector(this,
                defaultSubtitleLanguageCode)));
      } else {
        // don't automatically show subtitles if there aren't any user
        // preferences configured to do so
        activate();
      }
    }
  }

  /**
   * Ignored while inactive; a null id throws. The loaded track list opens the track menu.
   */
  public final void selectLanguage(String videoId) {
    if (active) {
      Preconditions.checkNotNull(videoId);
      subtitleRequester.requestSubtitleTracks(videoId, new UiThreadCallbackDispatcher(activity,
          new SubtitleMenuLoader(this)));
    }
  }

  protected final void showTrackMenu() {
    // Skip the dialog if the activity is finishing.
    if (!activity.isFinishing()) {
      // Preselects row 0, which is the turn-off entry unless subtitles are always shown.
      new AlertDialog.Builder(activity)
      .setTitle(R.string.subtitles)
      .setSingleChoiceItems(trackAdapter, 0, new SubtitleMenuClickListener(this))
      .create()
      .show();
    }
  }

  @Override
  public final boolean handleMessage(Message msg) {
    boolean handled = true;
    switch (msg.what) {
      case 5:
        if (currentSubtitle != null) {
          // arg1 is the time looked up in the subtitle; if there is no text for it, the box is
          // hidden.
          CharSequence text = currentSubtitle.getTextAt(msg.arg1);
          if (text != null) {
            captionView.setCaption(text);
          } else {
            captionView.hide();
          }
        } else {
          captionView.hide();
        }
        break;
      // Codes 4, 8 and 9 hide the caption, and code 2 re-reads the size preference.
      case 4:
      case 8:
      case 9:
        captionView.hide();
        break;
      case 2:
        captionView.setSizeStep(getTextSize());
        break;
      default:
        // Returning false lets the Handler fall back to its own handleMessage.
        handled = false;
        break;
    }
    return handled;
  }

  private int getTextSize() {
    // Stored values above 4 are converted once and written back, so later reads skip the mapping:
    // 25 becomes step 3 and unknown values become step 2. A non-numeric value throws
    // NumberFormatException.
    String sizePreference = preferences.getString("subtitles_size", String.valueOf(2));
    int size = Integer.parseInt(sizePreference);
    if (size > 4) {
      // convert a stored legacy size value to a size step
      switch(size) {
        case 12: size = 1; break;
        case 25: size = 3; break;
        case 35: size = 4; break;
        default: size = 2; break;
      }
      preferences.edit().putString("subtitles_size", String.valueOf(size)).commit();
    }
    return size;
  }

  @Override
  public void onError(Object request, Exception exception) {
    L.error("error retrieving subtitle", exception);
    // A failed subtitle download disables the controls and drops the current subtitle.
    reset();
  }

  @Override
  public void onSuccess(Object request, Object response) {
    // Later message 5 lookups read this subtitle.
    currentSubtitle = (Subtitle) response;
    controls.onSubtitleLoaded();
  }
}
