/*
 * RemoteClient listener callbacks are each turned into a task posted with runOnUiThread, and those
 * tasks and the click listeners read and write this class's package-private fields directly.
 * overlayAdded records whether overlayView sits in the player view. showOverlay pauses the player,
 * registers an OverlayHandler and attaches the view; HideOverlayTask and refresh detach it.
 * Metadata requests go through gdataClient to VideoLoadCallback, which stores video and chains a
 * thumbnail request answered by ThumbnailLoadCallback.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.app.PlayerState;
import com.google.android.youtube.app.RemoteClient;
import com.google.android.youtube.app.RemoteControlListener;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.SurfaceController;
import com.google.android.youtube.core.ui.StatusHelper;
import com.google.android.ytremote.model.ScreenInfo;
import com.google.android.ytremote.util.Util;
import com.google.fndroid.youtube.R;

/**
 * Provides surface overlay controls for use with a {@link RemoteClient}.
 * Specifically manages a surface that contains a video thumbnail, some controls
 * and other useful information when the user is using the phone as a remote
 * control.
 */
public final class RemoteControlOverlay implements RemoteControlListener {

    /**
     * Package-private so the helper tasks and listeners can use these fields without accessors.
     */
    final Activity activity;
    final CacheManager imageClient;
    final ImageView playPauseButton;
    final TextView nowPlayingText;
    final ImageView thumbnailView;
    final RemoteClient remoteClient;
    final SurfaceController player;
    final UiThreadCallbackDispatcher thumbnailRequester;
    final View overlayView;
    final View playOnScreenLayout;
    final StatusHelper statusHelper;

    /**
     * True while overlayView is a child of the player view; every add and remove checks it, so the
     * view is never attached twice.
     */
    boolean overlayAdded;
    /**
     * Local mirror of remote playback that picks the command the play/pause controls send and the
     * icon shown.
     */
    boolean playing;

    private final GDataService gdataClient;
    private final UiThreadCallbackDispatcher videoRequester;
    private final TextView playOnScreenText;
    /**
     * Screen whose name fills the overlay texts; set by refresh and onScreenConnected.
     */
    private ScreenInfo screenInfo;

    /**
     * Metadata for videoId; null until VideoLoadCallback stores it, and cleared when setVideoId
     * changes the id.
     */
    Video video;
    /**
     * Id of the video on this device, compared with the screen's now-playing id to choose between
     * now-playing and play-on-screen.
     */
    String videoId;

    /**
     * Constructs a new RemoteControlOverlay. Note that this will inflate the
     * layout, but it will not put it on the screen.
     */
    public RemoteControlOverlay(SurfaceController player, Activity activity,
            RemoteClient remoteClient, GDataService gdataClient, CacheManager imageClient) {
        this.player = Util.checkNotNull(player, "player can not be null");
        this.activity = Util.checkNotNull(activity, "activity can not be null");
        this.remoteClient = Util.checkNotNull(remoteClient,
                "remoteControl can not be null");
        this.gdataClient = Util.checkNotNull(gdataClient,
                "gdataClient can not be null");
        this.imageClient = Util.checkNotNull(imageClient,
                "imageClient can not be null");

        // Inflated without a parent; showOverlay supplies fill-parent layout params when
        // attaching.
        this.overlayView = activity.getLayoutInflater().inflate(R.layout.remote_control_overlay,
        null);
        this.thumbnailView = (ImageView) overlayView.findViewById(R.id.video_thumbnail);
        this.nowPlayingText = (TextView) overlayView.findViewById(R.id.now_playing_text);
        this.playPauseButton = (ImageView) overlayView.findViewById(R.id.playpause);
        this.playOnScreenLayout = overlayView.findViewById(R.id.play_on_screen_layout);
        this.playOnScreenText = (TextView) overlayView.findViewById(R.id.play_on_screen_text);

        View videoThumbnailLayout = overlayView.findViewById(R.id.video_thumbnail_layout);
        statusHelper =
                StatusHelper.create(activity, overlayView.findViewById(R.id.status_layout),
                        new RemoteControlActionListener(this, remoteClient));
        statusHelper.clear();
        videoRequester = new UiThreadCallbackDispatcher(activity, new VideoLoadCallback(this));
        thumbnailRequester = new UiThreadCallbackDispatcher(activity, new ThumbnailLoadCallback(
        this));

        playing = false;
        // Tapping the thumbnail also toggles playback, but only when the screen is playing this
        // overlay's video.
        videoThumbnailLayout.setOnClickListener(new ScreenPlayPauseClickListener(this,
                remoteClient));
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        playOnScreenLayout.setOnClickListener(new PlayOnScreenClickListener(this, remoteClient));
    }

    /**
     * Refreshes the Views of this RemoteControlOverlay: shows the overlay while
     * connected to a screen and removes it otherwise.
     */
    public void refresh() {
        if (remoteClient.isConnected()) {
            // Read from the client, so the texts use the current screen even without a prior
            // connect callback.
            screenInfo = remoteClient.getScreen();
            showOverlay();
            updateForScreen(remoteClient.getNowPlayingVideoId());
            // Once metadata is stored, later refreshes skip the request; until then each refresh
            // asks again.
            if (video == null) {
                gdataClient.requestVideo(GDataRequests.getVideoRequest(videoId), videoRequester);
            }
        } else if  (overlayAdded) {
            player.getPlayerView().removeView(overlayView);
            overlayAdded = false;
        }
    }

    /**
     * Refreshes at once, so the overlay reflects the new id straight away. Another id drops the
     * loaded video, so refresh requests the new one's metadata.
     */
    public void setVideoId(String videoId) {
        // videoId must be non-null; switching from "a" to "b" clears video so refresh fetches b's
        // metadata, while setting "a" again keeps it.
        if (!videoId.equals(this.videoId)) {
            video = null;
        }
        this.videoId = videoId;
        refresh();
    }

    // RemoteControlListener callbacks

    @Override
    public void onPlayerStateChanged(PlayerState playerState) {
        // Every callback defers its work to runOnUiThread, because the tasks touch views, which
        // Android allows only on the UI thread.
        activity.runOnUiThread(new PlayerStateUpdateTask(this, playerState));
    }

    @Override
    public void onScreenConnected(ScreenInfo screenInfo) {
        // Stored before posting, so the task's texts use this screen's name.
        this.screenInfo = screenInfo;
        activity.runOnUiThread(new OnScreenConnectedTask(this));
        // Requested on every connection while an id is set, even when video is already loaded.
        if (videoId != null) {
            gdataClient.requestVideo(GDataRequests.getVideoRequest(videoId), videoRequester);
        }
    }

    @Override
    public void onScreenConnecting() {
        activity.runOnUiThread(new ConnectingTask(this));
    }

    @Override
    public void onScreenDisconnected() {
        activity.runOnUiThread(new HideOverlayTask(this));
    }

    @Override
    public void onScreenError(ScreenInfo screenInfo) {
        activity.runOnUiThread(new ShowConnectErrorTask(this, screenInfo));
    }

    @Override
    public void onNowPlayingVideo(String videoId) {
        this.activity.runOnUiThread(new SetStatusTask(this, videoId));
    }

    void showOverlay() {
        if (!overlayAdded) {
            // Local playback pauses before the overlay covers the player; OverlayHandler repeats
            // the pause on code-2 messages while connected.
            player.pause();
            player.addHandler(new OverlayHandler(this));
            player.getPlayerView().addView(overlayView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));
            overlayAdded = true;
        }
    }

    /**
     * Updates the overlay view such that the now playing text and
     * play/pause button are visible and the play on screen layout
     * is removed.
     */
    void showNowPlaying() {
        // The flag is set as if the screen is playing; the next state report from
        // PlayerStateUpdateTask corrects it and the icon if needed.
        playing = true;
        playPauseButton.setImageResource(R.drawable.btn_pause);
        // Text is empty when no screen or name is known; otherwise the name is inserted into an
        // HTML string resource.
        nowPlayingText.setText(screenInfo != null && screenInfo.getScreenName() != null ? Html
                .fromHtml(activity.getResources().getString(R.string.now_playing_on_screen,
                        screenInfo.getScreenName())) : "");
        nowPlayingText.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.VISIBLE);
        playOnScreenLayout.setVisibility(View.GONE);
        statusHelper.hide();
    }

    /**
     * Updates the view overlay such that it shows the play on screen layout.
     */
    void showPlayOnScreen() {
        // screenInfo must be set before this runs, since its name fills the prompt.
        playOnScreenText.setText(Html.fromHtml(activity.getResources().getString(
                R.string.play_on_screen, screenInfo.getScreenName())));
        // INVISIBLE keeps the text's space in the layout, while GONE removes the button and layout
        // entirely.
        nowPlayingText.setVisibility(View.INVISIBLE);
        playPauseButton.setVisibility(View.GONE);
        playOnScreenLayout.setVisibility(View.VISIBLE);
        statusHelper.hide();
    }

    void updateForScreen(String screenVideo) {
        // videoId must be non-null: with "abc" and screen id "abc" the now-playing state shows; a
        // null or different screen id shows the play-on-screen prompt.
        if (videoId.equals(screenVideo)) {
            showNowPlaying();
        } else {
            showPlayOnScreen();
        }
    }

}
