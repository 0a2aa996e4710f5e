/*
 * Counts the first onPlay of each stream as a start, pinging the StatsClient and calling
 * Analytics, and adds up playing time from onPlay to onPause or onStop. The total watched time, in
 * whole seconds, is sent as a watchtime ping when playback stops, when the activity pauses, or
 * when the video changes or is reset, and only if at least one second has built up. setVideo must
 * come before playback, because every report is skipped while video is null. Each ping carries
 * params() built from the current video, quality, referrer, connection type and stream or ad URI.
 */
package com.google.android.youtube.core.player;

import android.app.Activity;
import android.net.Uri;

import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.cache.StatsClient;
import com.google.android.youtube.core.model.AdResponse;
import com.google.android.youtube.core.model.Stream;
import com.google.android.youtube.core.model.VastAd;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.Clock;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.youtube.core.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports playback to the stats server and to Analytics: the first start of each stream (content
 * or ad), the time watched, replays and restarts, ad clicks and skips, each with the referrer that
 * the video was opened from. The SurfaceController tells it when playback starts, pauses and stops.
 */
public final class Tracker implements PlayerEventListener {

  /** Where the user opened the video from. toString() gives the form that parse() reads back. */
  public enum Referrer {
    WATCH_RELATED, WATCH_RELATED_MUSIC_VIDEO, WATCH_LATER, PLAYLIST, MY_FAVORITES, MY_UPLOADS,
    SUBSCRIPTIONS, YOUTUBE_SEARCH, HOME_RECOMMENDED, HOME_MOST_POPULAR, HOME_MOST_DISCUSSED,
    HOME_FEATURED, HOME_DEFAULT;

    /** Null for a string that names no referrer. */
    public static Referrer parse(String referrer) {
      // Matches the exact, case-sensitive constant name; null or an unknown string gives null.
      for (Referrer r : values()) {
        if (r.name().equals(referrer)) {
          return r;
        }
      }
      return null;
    }
  }

  private final Activity activity;
  private final Analytics analytics;
  private final StatsClient statsClient;
  private final Clock clock;
  /**
   * Sent unchanged as the ts parameter of every ping.
   */
  private final int trackState;
  /**
   * When true, pings for live videos carry live=1.
   */
  private final boolean liveParamEnabled;

  private Referrer referrer;
  private Video video;
  private AdResponse ad;
  private Stream.Quality quality;
  private Uri streamUri;
  /**
   * Whether the current stream's start was already reported; setVideo, reset and onReplay clear
   * it.
   */
  private boolean started;
  /**
   * -1 while not playing; otherwise the clock time of the last onPlay.
   */
  private long playingSince = -1;
  /**
   * Playing time added up since the last flush, in milliseconds.
   */
  private long watchedMillis;

  private Tracker(Activity activity, Analytics analytics, StatsClient statsClient, Clock clock,
      int trackState, boolean liveParamEnabled) {
    this.activity = Preconditions.checkNotNull(activity);
    this.analytics = Preconditions.checkNotNull(analytics);
    this.statsClient = Preconditions.checkNotNull(statsClient);
    this.clock = Preconditions.checkNotNull(clock);
    this.trackState = trackState;
    this.liveParamEnabled = liveParamEnabled;
  }

  public static Tracker create(Activity activity, Analytics analytics, StatsClient statsClient,
      Clock clock, int trackState, boolean liveParamEnabled) {
    return new Tracker(activity, analytics, statsClient, clock, trackState, liveParamEnabled);
  }

  public void setReferrer(Referrer referrer) {
    this.referrer = referrer;
  }

  /** The stream that plays next: the video's content, or the ad when ad is not null. */
  public void setVideo(Video video, AdResponse ad, Stream.Quality quality) {
    // Flushing first reports the old video's time with the old video's parameters.
    flushWatchTime();
    this.video = video;
    this.ad = ad;
    this.quality = quality;
    started = false;
  }

  public void setStreamUri(Uri streamUri) {
    this.streamUri = streamUri;
  }

  /** Ends the reports of the current video. */
  public void reset() {
    // The referrer is kept, so it stays in effect for the next video.
    flushWatchTime();
    video = null;
    ad = null;
    streamUri = null;
    started = false;
  }

  public void onRestarted() {
    track("Restart");
  }

  public void onReplay() {
    track("Replay");
    // Clearing the flag makes the replay's next onPlay send a fresh start ping.
    started = false;
  }

  public void onAdClicked() {
    ping("ad_click");
    track("AdClick");
  }

  public void onAdSkipped() {
    ping("ad_skip");
    track("AdSkip");
  }

  /** The activity went to the background: the time watched so far is sent now. */
  public void onPaused() {
    flushWatchTime();
  }

  public void onResumed() {
    track("Resume");
  }

  @Override
  public void onPlay() {
    // Without a video nothing is tracked, not even the playing time.
    if (video == null) {
      return;
    }
    if (!started) {
      started = true;
      // An ad stream reports ad_start and PlayAd; content reports start and Play.
      ping(ad != null ? "ad_start" : "start");
      track(ad != null ? "PlayAd" : "Play");
      if (ad instanceof VastAd) {
        // the ad's own start trackers, those of the wrappers that led to it included
        for (VastAd.TrackingEvent event : ((VastAd) ad).trackingEvents) {
          if ("start".equals(event.event)) {
            statsClient.ping(event.uri);
          }
        }
      }
    }
    // Set on every onPlay, starting a new interval.
    playingSince = clock.currentTimeMillis();
  }

  @Override
  public void onPause() {
    stopWatching();
  }

  @Override
  public void onStop() {
    flushWatchTime();
  }

  private void stopWatching() {
    // With no interval running, nothing is added, so repeated pauses change nothing.
    if (playingSince >= 0) {
      // Example: onPlay at 10000 and onPause at 13500 add 3500.
      watchedMillis += clock.currentTimeMillis() - playingSince;
      playingSince = -1;
    }
  }

  private void flushWatchTime() {
    stopWatching();
    // Less than a second is not sent. Example: 2900 ms sends watched=2, and the remaining 900 ms
    // is dropped because watchedMillis is then zeroed.
    if (video != null && watchedMillis >= 1000) {
      Map<String, String> params = params();
      params.put("watched", String.valueOf(watchedMillis / 1000));
      statsClient.ping("watchtime", params);
    }
    watchedMillis = 0;
  }

  private void track(String action) {
    if (video != null) {
      analytics.trackVideoEvent(action, video, quality);
    }
  }

  private void ping(String event) {
    if (video != null) {
      statsClient.ping(event, params());
    }
  }

  private Map<String, String> params() {
    Map<String, String> params = new HashMap<String, String>();
    // Needs a non-null video; every caller checks this first.
    params.put("v", video.id);
    params.put("ts", String.valueOf(trackState));
    params.put("conn", Util.isWifiNetwork(activity) ? "wifi" : "mobile");
    if (quality != null) {
      params.put("q", quality.name());
    }
    if (referrer != null) {
      params.put("referrer", referrer.toString());
    }
    // The ad URI wins over the stream URI, so a ping carries only one of the two.
    if (ad != null && ad.videoUri != null) {
      params.put("ad", ad.videoUri.toString());
    } else if (streamUri != null) {
      params.put("stream", streamUri.toString());
    }
    if (liveParamEnabled && video.isLive()) {
      params.put("live", "1");
    }
    return params;
  }
}
