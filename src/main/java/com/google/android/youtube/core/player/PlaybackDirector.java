/*
 * Coordinates playback of a playlist inside an activity. It wires overlays, captions, ads and
 * tracking into the player view, then takes each video through loading its metadata, an optional
 * live-event lookup, a stream lookup, an optional ad, and finally the chosen stream. Asynchronous
 * results arrive through callback objects wrapped in UiThreadCallbackDispatcher; these write into
 * this class's package-private fields (video, streams, adResponse, brandingRequest) and call back
 * into its methods. User actions arrive through the listener interfaces, and flags such as paused,
 * ended, adShowing and resumeAfterAd record where playback stands in that sequence. load must be
 * called before reload.
 */
package com.google.android.youtube.core.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.async.playlist.Playlist;
import com.google.android.youtube.core.cache.AdsClient;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.cache.StatsClient;
import com.google.android.youtube.core.cache.SubtitlesClient;
import com.google.android.youtube.core.model.AdResponse;
import com.google.android.youtube.core.model.LiveEvent;
import com.google.android.youtube.core.model.Stream;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.model.VideoStreams;
import com.google.android.youtube.core.utils.DeviceUtils;
import com.google.android.youtube.core.utils.EventFactory;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

public final class PlaybackDirector implements OverlayClickListener, WarningListener, AdultContentCallback, ControllerListener, PlayerEventListener {
    /**
     * Set by AdLoadCallback, and cleared by load, VideoLoadCallback and playVideoStream once
     * streams are known. The ad control callbacks onPlay, onPause and onStop act only while it is
     * non-null.
     */
    AdResponse adResponse;
    boolean adShowing;
    Playlist playlist;
    GDataRequest brandingRequest;
    Callback brandingCallback;
    final AdOverlay adOverlay;
    Video video;
    VideoStreams streams;
    String lastVideoId;
    /**
     * Raw query string from the referring URL, appended verbatim to the stream URI.
     */
    private String queryString;
    private int startPosition;
    /**
     * When true, an unavailable video shows a toast and moves on to the next entry automatically.
     * It starts true, is set again before an autoplay advance, and is cleared by onNext and
     * onPrevious.
     */
    boolean skipUnavailable;
    private boolean highQuality;
    private final String revShareClientId;
    private UserAuth userAuth;
    private final AdsManager adsController;
    final LiveEventOverlay liveEventOverlay;
    /**
     * The only volatile flag here, so a read from another thread sees the latest value.
     */
    volatile boolean ended;
    boolean paused;
    boolean playbackFailed;
    boolean transitioning;
    /**
     * Set when playback is paused during an ad, or when another ad follows. The next onPlayPause
     * then restarts the ad or the data fetch instead of toggling the player.
     */
    boolean resumeAfterAd;
    /**
     * When set, the end of playback closes the activity instead of advancing.
     */
    boolean finishing;
    final Tracker tracker;
    final SubtitleController captionsController;
    final AdultContentGate dialogs;
    final BandwidthWarning threeDWarning;
    final Activity activity;
    final Analytics analytics;
    final PlayerListener listener;
    final SurfaceController player;
    final GDataService gdataClient;
    private final UserAuthorizer userAuthorizer;
    final BrandingOverlay brandingOverlay;
    private Toast toast;
    private Handler messageHandler;
    final ControllerOverlay controllerOverlay;
    private Callback videoCallback;
    private Callback liveCallback;
    private Callback streamsCallback;
    private Callback adCallback;
    private String liveParamName;
    private boolean liveParamEnabled;
    final AutoplayRestrictor playbackHistory;

    /**
     * An upcoming event shows the waiting overlay and hides the controls; any other event goes on
     * to the stream request.
     */
    void onLiveEventLoaded(LiveEvent event) {
        if (event.isUpcoming()) {
            this.controllerOverlay.hideControls();
            this.liveEventOverlay.showLiveEvent(event);
        } else {
            requestStreams();
        }
    }

    void onLiveEventError(Exception error) {
        this.controllerOverlay.showError(ExceptionUtil.getErrorMessage(this.activity, error), false);
        this.listener.onPlaybackError(error);
    }

    void onVideoPlayed() {
        this.playbackHistory.recordAutoplay(this.video);
    }

    /**
     * Runs when a stream finishes, and the checks go in this order. finishing wins first. Next
     * comes a following entry, which autoplays unless the restrictor blocks it, in which case a
     * toast shows and the activity closes. Only after the last entry does the overlay show the end
     * state.
     */
    void onPlaybackEnded() {
        this.ended = true;
        if (this.finishing) {
            this.activity.finish();
        } else if (this.playlist.hasNext()) {
            if (!this.playbackHistory.isRestricted()) {
                // Turned back on so that an unavailable next entry is skipped automatically, even
                // if the user pressed next or previous earlier.
                this.skipUnavailable = true;
                playNext();
            } else {
                this.playbackHistory.showRestrictionToast();
                this.activity.finish();
            }
        } else {
            if (this.video.isLive()) {
                this.controllerOverlay.showPaused();
            } else {
                this.controllerOverlay.showEnded();
            }
            // Controls are kept visible at the end and the player leaves fullscreen, unless a
            // transition is under way.
            if (!this.transitioning) {
                this.controllerOverlay.setAutoHide(false);
                onControlsVisibilityChanged(false);
            }
        }
    }

    public static PlaybackDirector create(SurfaceController player, Activity activity, SharedPreferences sharedPreferences, GDataService gdataClient, StatsClient statsClient, SubtitlesClient subtitlesClient, UserAuthorizer userAuthorizer, Analytics analytics, PlayerListener listener, ControllerOverlay controllerOverlay, BrandingOverlay brandingOverlay) {
        // Ad-free variant: with no ads client and no revShareClientId, adsController stays null
        // and onStreamsLoaded always goes straight to the stream. It passes trackState 0 and no
        // live parameter.
        return new PlaybackDirector(player, activity, sharedPreferences, gdataClient, null, statsClient, subtitlesClient, userAuthorizer, analytics, null, listener, controllerOverlay, brandingOverlay, 0, null);
    }

    public static PlaybackDirector create(SurfaceController player, Activity activity, SharedPreferences sharedPreferences, GDataService gdataClient, AdsClient adsClient, StatsClient statsClient, SubtitlesClient subtitlesClient, UserAuthorizer userAuthorizer, Analytics analytics, String revShareClientId, PlayerListener listener, ControllerOverlay controllerOverlay, BrandingOverlay brandingOverlay) {
        Preconditions.checkNotNull(adsClient, "adsClient cannot be null: use createAdFreeDirector");
        Preconditions.checkNotEmpty(revShareClientId, "revShareClientId cannot be empty: use createAdFreeDirector");
        return new PlaybackDirector(player, activity, sharedPreferences, gdataClient, adsClient, statsClient, subtitlesClient, userAuthorizer, analytics, revShareClientId, listener, controllerOverlay, brandingOverlay, 0, null);
    }

    /**
     * Adds trackState and liveParamName, which together decide whether playVideoStream appends
     * liveParamName=1 to each stream URI.
     */
    public static PlaybackDirector create(SurfaceController player, Activity activity, SharedPreferences sharedPreferences, GDataService gdataClient, AdsClient adsClient, StatsClient statsClient, SubtitlesClient subtitlesClient, UserAuthorizer userAuthorizer, Analytics analytics, String revShareClientId, PlayerListener listener, ControllerOverlay controllerOverlay, BrandingOverlay brandingOverlay, int trackState, String liveParamName) {
        Preconditions.checkNotNull(adsClient, "adsClient cannot be null: use createAdFreeDirector");
        Preconditions.checkNotEmpty(revShareClientId, "revShareClientId cannot be empty: use createAdFreeDirector");
        return new PlaybackDirector(player, activity, sharedPreferences, gdataClient, adsClient, statsClient, subtitlesClient, userAuthorizer, analytics, revShareClientId, listener, controllerOverlay, brandingOverlay, trackState, liveParamName);
    }

    /**
     * sharedPreferences, statsClient and subtitlesClient are checked but not stored; they are only
     * handed to the helpers built here.
     */
    private PlaybackDirector(SurfaceController player, Activity activity, SharedPreferences sharedPreferences, GDataService gdataClient, AdsClient adsClient, StatsClient statsClient, SubtitlesClient subtitlesClient, UserAuthorizer userAuthorizer, Analytics analytics, String revShareClientId, PlayerListener listener, ControllerOverlay controllerOverlay, BrandingOverlay brandingOverlay, int trackState, String liveParamName) {
        this.skipUnavailable = true;
        this.player = Preconditions.checkNotNull(player, "player cannot be null");
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        Preconditions.checkNotNull(sharedPreferences, "preferences cannot be null");
        this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
        Preconditions.checkNotNull(statsClient, "statsClient cannot be null");
        Preconditions.checkNotNull(subtitlesClient, "subtitlesClient cannot be null");
        this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer, "userAuthorizer cannot be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
        this.revShareClientId = revShareClientId;
        this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
        this.controllerOverlay = Preconditions.checkNotNull(controllerOverlay, "controllerOverlay cannot be null");
        this.brandingOverlay = Preconditions.checkNotNull(brandingOverlay, "brandingOverlay cannot be null");
        this.liveParamName = liveParamName;
        // Views are added to the player view in this order: branding, captions, controller, ad
        // overlay, live-event overlay.
        PlayerView playerView = player.getPlayerView();
        playerView.addView(brandingOverlay.getView());
        CaptionView captionView = new CaptionView(activity);
        playerView.addView(captionView);
        controllerOverlay.setListener(this);
        playerView.addView(controllerOverlay.getView());
        this.adOverlay = new AdOverlay(activity, this);
        playerView.addView(this.adOverlay);
        // High quality is on if the default_hq preference is set, or if the connection is fast and
        // neither HQ-restricted nor low-bandwidth.
        this.highQuality = sharedPreferences.getBoolean("default_hq", false) || (Util.hasFastConnection(activity) && !Util.isHqRestricted(activity) && !Util.isLowBandwidth(activity));
        controllerOverlay.setHqSelected(this.highQuality);
        this.captionsController = new SubtitleController(activity, sharedPreferences, player, captionView, controllerOverlay, subtitlesClient);
        this.dialogs = new AdultContentGate(activity, this, sharedPreferences, userAuthorizer, gdataClient);
        this.threeDWarning = new BandwidthWarning(activity, this, "warning_3d", activity.getString(R.string.warning_3d_bandwidth));
        // One EventFactory is shared by the live-event overlay, the ads manager, the tracker and
        // the autoplay restrictor.
        EventFactory clock = new EventFactory();
        this.liveEventOverlay = new LiveEventOverlay(activity, clock, this);
        playerView.addView(this.liveEventOverlay);
        this.adsController = adsClient == null ? null : new AdsManager(clock, sharedPreferences, adsClient, gdataClient);
        // the live parameter is only appended for tracking state 10
        this.liveParamEnabled = !TextUtils.isEmpty(liveParamName) && trackState == 10;
        this.tracker = Tracker.create(activity, analytics, statsClient, clock, trackState, this.liveParamEnabled);
        player.addListener(this.tracker);
        this.playbackHistory = new AutoplayRestrictor(activity, clock);
        this.toast = Util.createToast(activity, "", Toast.LENGTH_LONG);
        // Each loader callback is wrapped in a UiThreadCallbackDispatcher with the activity before
        // it is handed to the clients.
        this.videoCallback = new UiThreadCallbackDispatcher(this.activity, new VideoLoadCallback(this));
        this.streamsCallback = new UiThreadCallbackDispatcher(this.activity, new StreamsLoadCallback(this));
        this.adCallback = new UiThreadCallbackDispatcher(this.activity, new AdLoadCallback(this));
        this.brandingCallback = new UiThreadCallbackDispatcher(this.activity, new BrandingLoadCallback(this));
        this.liveCallback = new UiThreadCallbackDispatcher(this.activity, new PlaybackCallback(this));
        this.messageHandler = new PlayerMessageHandler(this);
        player.addHandler(this.messageHandler);
    }

    /**
     * Starts a new playlist. Per-video state is cleared before playlist.next(), so the result of
     * that call meets no leftover video, streams, branding or ad. The callback is set before
     * next() so that the first entry's result reaches VideoLoadCallback.
     */
    public final void load(Playlist playlist, String referringUrl, int startPosition, UserAuth userAuth) {
        this.queryString = referringUrl;
        this.startPosition = startPosition;
        this.video = null;
        this.streams = null;
        this.brandingRequest = null;
        this.adResponse = null;
        this.playlist = Preconditions.checkNotNull(playlist);
        this.userAuth = userAuth;
        playlist.setCallback(this.videoCallback);
        playlist.next();
        this.controllerOverlay.resetProgress();
    }

    public final void load(Playlist playlist, UserAuth userAuth) {
        // Plays from the start, with no referring query string.
        load(playlist, null, 0, userAuth);
    }

    public final void reload() {
        // Requires an earlier load. reload passes no referring string and a start of 0, so both
        // earlier values are replaced.
        Preconditions.checkState(this.playlist != null, "call init() first");
        load(this.playlist, this.userAuth);
    }

    /**
     * Live videos first look up their live event through liveCallback; all other videos go
     * straight to the stream request.
     */
    final void fetchVideoData() {
        this.controllerOverlay.showLoading();
        if (this.video.isLive()) {
            this.gdataClient.requestLiveEvent(GDataRequests.getLiveEventRequest(this.video.liveEventUri), this.liveCallback);
        } else {
            requestStreams();
        }
    }

    @Override
    public final void onPlayClicked() {
        requestStreams();
    }

    /**
     * Cached streams are reused without a network call. Otherwise the request is authenticated
     * when a UserAuth was given to load.
     */
    final void requestStreams() {
        if (this.streams != null) {
            onStreamsLoaded(this.streams);
        } else if (this.userAuth != null) {
            this.gdataClient.requestAuthenticatedStreams(GDataRequests.authenticatedStreamsRequest(this.video.id, this.userAuth), this.streamsCallback);
        } else {
            this.gdataClient.requestStreams(GDataRequests.getVideoRequest(this.video.id), this.streamsCallback);
        }
    }

    /**
     * Ignored once video is null. It records HQ and HD availability, then plays at once when there
     * is no ads manager or the video is not monetized for the device's country. Otherwise it
     * requests an ad, and AdLoadCallback later chooses playAd or playVideoStream.
     */
    public final void onStreamsLoaded(VideoStreams streams) {
        if (this.video != null) {
            this.streams = streams;
            this.controllerOverlay.setHqAvailable(this.streams.hqStream != null);
            this.controllerOverlay.setHdAvailable(this.streams.hqStream != null && this.streams.hqStream.isHD());
            if (this.adsController == null || !this.video.isMonetized(Util.getCountryCode(this.activity))) {
                playVideoStream();
                return;
            }
            this.adsController.setHighQuality(this.highQuality);
            this.adsController.requestAd(this.video.id, this.adCallback);
        }
    }

    /**
     * Plays adResponse.videoUri, which every caller here has checked is non-null. adShowing and
     * the AD style stay in place until onAdEnded.
     */
    final void playAd() {
        this.tracker.setVideo(this.video, this.adResponse, Stream.Quality.UNKNOWN);
        L.trace();
        this.adShowing = true;
        this.controllerOverlay.setStyle(ControllerOverlay.Style.AD);
        this.adOverlay.show(this.adResponse);
        this.tracker.setStreamUri(this.adResponse.videoUri);
        this.player.load(new Stream(this.adResponse.videoUri, Stream.Quality.UNKNOWN));
    }

    /**
     * When another ad follows, resumeAfterAd is set and the main video does not start. Otherwise
     * the ads manager and the tracker are told the ad is over, and the stream plays.
     */
    void onAdEnded(boolean hasNextAd) {
        this.adShowing = false;
        this.resumeAfterAd = hasNextAd;
        this.adOverlay.hide();
        this.controllerOverlay.resetProgress();
        updateStyle();
        if (!hasNextAd) {
            this.adsController.onAdCompleted();
            this.tracker.reset();
            playVideoStream();
        }
    }

    /**
     * Live takes precedence over movie when the controller style is chosen.
     */
    private void updateStyle() {
        if (this.video.isLive()) {
            this.controllerOverlay.setStyle(ControllerOverlay.Style.LIVE);
        } else if (this.video.isMovie()) {
            this.controllerOverlay.setStyle(ControllerOverlay.Style.MOVIE);
        } else {
            this.controllerOverlay.setStyle(ControllerOverlay.Style.YOUTUBE);
        }
    }

    /**
     * Falls back to fetchVideoData while streams are unknown; that path comes back here once they
     * arrive. It picks the HQ or SD stream, then adds to its URI in a fixed order: androidcid,
     * then the referring query string, then the live parameter.
     */
    final void playVideoStream() {
        L.trace();
        if (this.streams == null) {
            fetchVideoData();
            return;
        }
        Stream stream;
        if (this.highQuality) {
            stream = this.streams.hqStream;
        } else {
            stream = this.streams.sdStream;
        }
        // Clearing the ad here makes onPlay, onPause and onStop do nothing during the main video.
        this.adResponse = null;
        if (stream != null) {
            this.tracker.setVideo(this.video, this.adResponse, stream.quality);
            if (this.revShareClientId != null) {
                stream = stream.buildUpon().uri(stream.uri.buildUpon().appendQueryParameter("androidcid", this.revShareClientId).build()).build();
            }
            if (!TextUtils.isEmpty(this.queryString)) {
                // The referring string is appended as raw text, not as an encoded parameter. With
                // uri .../v?a=1 and queryString b=2 the result is .../v?a=1&b=2; with no existing
                // query it becomes .../v?b=2.
                stream = stream.buildUpon().uri(Uri.parse(stream.uri.toString() + (stream.uri.getQuery() == null ? "?" : "&") + this.queryString)).build();
            }
            if (this.liveParamEnabled) {
                stream = stream.buildUpon().uri(stream.uri.buildUpon().appendQueryParameter(this.liveParamName, "1").build()).build();
            }
            updateStyle();
            if (Util.isBrandedChannel(this.video.owner) && this.brandingOverlay != null) {
                this.brandingOverlay.show();
            }
            if (!this.video.isLive()) {
                this.controllerOverlay.setDuration(this.streams.duration);
                this.controllerOverlay.setHqSelected(this.highQuality);
            }
            this.tracker.setStreamUri(stream.uri);
            if (this.video.isLive()) {
                this.player.loadLive(stream);
            } else if (this.startPosition > 0) {
                this.player.load(stream, this.startPosition);
            } else {
                this.player.load(stream);
            }
        } else {
            // A missing stream in the selected quality counts as unavailable even when the other
            // quality exists; showSkippedToast may then move to the next entry.
            this.playbackFailed = true;
            this.analytics.trackVideoEvent("PlayErrorNoStream", this.video, Stream.Quality.UNKNOWN);
            this.controllerOverlay.showError(R.string.video_not_available);
            showSkippedToast();
        }
    }

    @Override
    public final void onRetry() {
        playVideoStream();
    }

    @Override
    public final void onReplay() {
        L.trace();
        this.controllerOverlay.resetProgress();
        this.ended = false;
        // After pause() the stream is reloaded through playVideoStream rather than resumed in
        // place.
        if (this.paused) {
            this.tracker.onRestarted();
            this.paused = false;
            playVideoStream();
            return;
        }
        this.tracker.onReplay();
        this.player.play();
    }

    /**
     * Posts the move to messageHandler instead of calling playNext directly; NextVideoRunnable
     * checks paused again when it runs.
     */
    final void showSkippedToast() {
        if (this.skipUnavailable && this.playlist.hasNext()) {
            this.toast.setText(R.string.playlist_skipped_unavailable_videos);
            this.toast.show();
            this.messageHandler.post(new NextVideoRunnable(this));
        }
    }

    /**
     * Chooses what play/pause means from the current state, in this order. An interrupted ad
     * restarts: the ad itself if it has a URI, otherwise a fresh fetch of the video data. A
     * director pause reloads the stream. In any other case, the player's own playing state is
     * toggled. Both flags are cleared in every branch.
     */
    @Override
    public final void onPlayPause() {
        if (this.resumeAfterAd) {
            if (this.adResponse == null || this.adResponse.videoUri == null) {
                fetchVideoData();
            } else {
                playAd();
            }
        } else if (this.paused) {
            this.tracker.onRestarted();
            playVideoStream();
        } else if (this.player.isPlaying()) {
            this.player.pause();
        } else {
            this.player.play();
        }
        this.paused = false;
        this.resumeAfterAd = false;
    }

    @Override
    public final void onPauseRequested() {
        this.player.pause();
    }

    /**
     * A seek always resumes playback, even from a paused player.
     */
    @Override
    public final void onSeekTo(int positionMillis) {
        this.player.seekTo(positionMillis);
        this.player.play();
    }

    /**
     * A manual skip turns off auto-skipping of unavailable entries until the next autoplay
     * advance.
     */
    @Override
    public final void onNext() {
        this.skipUnavailable = false;
        this.paused = false;
        playNext();
    }

    /**
     * Does nothing on the last entry; the new entry arrives through VideoLoadCallback.
     */
    final void playNext() {
        if (this.playlist.hasNext()) {
            this.analytics.trackEvent("Next");
            this.controllerOverlay.resetProgress();
            this.playlist.next();
        }
    }

    @Override
    public final void onPrevious() {
        this.skipUnavailable = false;
        this.paused = false;
        if (this.playlist.hasPrevious()) {
            this.analytics.trackEvent("Previous");
            this.controllerOverlay.resetProgress();
            this.playlist.previous();
        }
    }

    /**
     * Toggles the setting even before streams are known; the chosen quality then applies when
     * playVideoStream runs. With streams loaded, the new stream continues from the current
     * position.
     */
    @Override
    public final void onHqToggled() {
        Stream stream;
        this.highQuality = !this.highQuality;
        this.controllerOverlay.setHqSelected(this.highQuality);
        this.analytics.trackEvent("HQ", this.highQuality ? "On" : "Off");
        if (this.streams != null) {
            if (this.highQuality) {
                stream = this.streams.hqStream;
            } else {
                stream = this.streams.sdStream;
            }
            // A quality with no stream keeps the one that plays.
            if (stream != null) {
                this.tracker.setStreamUri(stream.uri);
                this.player.load(stream, this.player.getCurrentPosition());
            }
        }
    }

    @Override
    public final void onCaptionsClicked() {
        this.analytics.trackEvent("CC");
        this.captionsController.selectLanguage(this.video.id);
    }

    @Override
    public final void onControlsVisibilityChanged(boolean controlsVisible) {
        this.listener.setControlsVisible(controlsVisible);
    }

    /**
     * onPlay, onPause and onStop act only while adResponse is set. Play opens the click-through
     * URI, pause skips a skippable ad, and stop opens the info URL.
     */
    @Override
    public final void onPlay() {
        if (this.adResponse != null && this.adResponse.clickThroughUri != null) {
            this.adsController.onAdCompleted();
            this.tracker.onAdClicked();
            DeviceUtils.viewUri(this.activity, this.adResponse.clickThroughUri);
        }
    }

    @Override
    public final void onPause() {
        // Skipping goes through onAdEnded(false), so the main stream starts right away.
        if (this.adResponse != null && this.adResponse.isSkippable()) {
            this.tracker.onAdSkipped();
            onAdEnded(false);
        }
    }

    @Override
    public final void onStop() {
        if (this.adResponse != null && !TextUtils.isEmpty(this.adResponse.infoUrl)) {
            DeviceUtils.viewUrl(this.activity, this.adResponse.infoUrl);
        }
    }

    @Override
    public final void onFullscreenClicked() {
    }

    @Override
    public final void onTitleClicked() {
    }

    /**
     * Ids 5 and 6 go to the adult-content gate and id 7 to the user authorizer; any other id
     * returns null.
     */
    public final Dialog createDialog(int id) {
        if (id == 5 || id == 6) {
            return this.dialogs.createDialog(id);
        }
        if (id == 7) {
            return this.userAuthorizer.createDialog(this.activity);
        }
        return null;
    }

    public final void onConfigurationChanged(Configuration newConfig) {
        // Controls auto-hide only in landscape.
        boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        this.controllerOverlay.setFullscreen(!portrait);
        this.controllerOverlay.setAutoHide(!portrait);
        this.adOverlay.setPortrait(portrait);
    }

    /**
     * After the warning, adult content still passes through the adult-content check; other videos
     * start fetching at once.
     */
    @Override
    public final void onWarningAccepted() {
        if (this.video.adultContent) {
            this.dialogs.checkAdultContent();
        } else {
            fetchVideoData();
        }
    }

    @Override
    public final void onWarningDeclined() {
        this.activity.finish();
    }

    @Override
    public final void onConfirmed() {
        fetchVideoData();
    }

    /**
     * A null cause closes the activity without showing any message.
     */
    @Override
    public final void onError(Exception cause) {
        if (cause != null) {
            ExceptionUtil.showError(this.activity, cause);
        }
        this.activity.finish();
    }

    /**
     * Only records the pause; the player itself is not paused here. The next onPlayPause or
     * onReplay reloads the stream through playVideoStream.
     */
    public final void pause() {
        this.paused = true;
        if (this.adShowing) {
            this.resumeAfterAd = true;
        }
        this.tracker.onPaused();
    }

    public final void release() {
        this.player.reset();
    }

    public final void onResume() {
        this.player.restore();
        this.tracker.onResumed();
    }

    public final void setReferrer(Tracker.Referrer referrer) {
        this.tracker.setReferrer(referrer);
    }
}
