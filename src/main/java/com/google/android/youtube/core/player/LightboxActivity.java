/*
 * Hosts video playback in a full-screen, undimmed window: onCreate reads a video id or a list of
 * ids from the intent, builds a PlayerView and its SurfaceController, and hands both, with
 * services from the application, to a PlaybackDirector that loads the matching sequence. Lifecycle
 * calls are then forwarded to that director: pause and surface detach on pause, resume on resume,
 * release on destroy. Most PlayerListener callbacks are ignored here, and only reload reaches the
 * director.
 */
package com.google.android.youtube.core.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.BaseApplication;
import com.google.android.youtube.core.async.sequence.VideoSequences;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.Branding;
import com.google.android.youtube.core.model.Video;
import com.google.fndroid.youtube.R;

import java.util.ArrayList;

public class LightboxActivity extends Activity implements PlayerListener {
   private PlaybackDirector playbackPresenter;
   private SurfaceController surfaceController;

   @Override
   public void onBackPressed() {
      super.onBackPressed();
      this.finish();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Window features must be requested before content is set, and the theme is set before
      // super.onCreate so it applies to this window.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setTheme(R.style.FullHeightDialog);
      super.onCreate(savedInstanceState);
      Intent intent = this.getIntent();
      String videoId = intent.getStringExtra("video_id");
      ArrayList<String> videoIds = intent.getStringArrayListExtra("video_ids");
      // Without the extra, playback starts at the first id in the list.
      int currentIndex = intent.getIntExtra("current_index", 0);
      PlayerView playerView = new PlayerView(this);
      // Shows around the centered surface.
      playerView.setBackgroundColor(Color.BLACK);
      this.surfaceController = new SurfaceController(playerView);
      this.setContentView(playerView);
      Window window = this.getWindow();
      // Setting the layout to fill the screen after setContentView overrides the dialog theme's
      // wrap-content window size.
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT);
      window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      WindowManager.LayoutParams attributes = window.getAttributes();
      // A dim amount of zero leaves whatever is behind this window undarkened.
      attributes.dimAmount = 0.0F;
      window.setAttributes(attributes);
      // The application must be a BaseApplication, or this cast throws ClassCastException.
      BaseApplication application = (BaseApplication)this.getApplication();
      GDataService videoClient = application.getGDataService();
      Analytics analytics = application.getAnalytics();
      DefaultControllerOverlay overlay = new DefaultControllerOverlay(this, analytics);
      // This activity is passed twice, so the director gets both the activity and the listener
      // whose callbacks are below.
      this.playbackPresenter = PlaybackDirector.create(this.surfaceController, this, application.getPreferences(), videoClient, application.getStatsClient(), application.getSubtitlesClient(), application.getUserAuthorizer(), analytics, this, overlay, new VevoOverlay(this));

      // A list of ids takes precedence over a single id; when neither extra is present nothing is
      // loaded.
      if(videoIds != null) {
         this.playbackPresenter.load(VideoSequences.fromVideoIds(videoClient, videoIds, null, currentIndex), null);
      } else if(videoId != null) {
         this.playbackPresenter.load(VideoSequences.fromVideoId(videoClient, videoId, null), null);
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Playback is paused before the surface is detached, so the director stops using the surface
      // first.
      this.playbackPresenter.pause();
      this.surfaceController.detach();
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.playbackPresenter.onResume();
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      // Dialog ids are interpreted entirely by the director.
      return this.playbackPresenter.createDialog(id);
   }

   @Override
   protected void onDestroy() {
      // The director is released before the activity's own teardown runs.
      this.playbackPresenter.release();
      super.onDestroy();
   }

   /**
    * These listener callbacks are deliberately empty; the overlays given to the director handle
    * any display.
    */
   @Override
   public final void onPlaybackStart() {}

   @Override
   public final void onPlaybackError(Exception exception) {}

   @Override
   public final void setVideo(Video video) {}

   @Override
   public final void setBranding(Branding branding) {}

   @Override
   public final void setControlsVisible(boolean visible) {}

   @Override
   public final void reload() {
      this.playbackPresenter.reload();
   }
}
