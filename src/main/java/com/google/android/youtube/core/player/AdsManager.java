/*
 * Runs the ad request for a video and remembers when the last ad completed. requestAd builds two
 * VAST tag URIs and starts VastTagCallback on the first, passing the iterator so the second can be
 * tried next. The callbacks reach the result callback and both clients through this manager's
 * package-private fields. onAdCompleted stores the completion time in shared preferences, and the
 * next requestAd turns it into the last_ad parameter.
 */
package com.google.android.youtube.core.player;

import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.ServerConfig;
import com.google.android.youtube.core.cache.AdsClient;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.utils.Clock;
import com.google.android.youtube.core.utils.DeviceUtils;
import com.google.android.youtube.core.utils.InterceptedUri;
import com.google.android.youtube.core.utils.Preconditions;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Finds the ad to play before a video. It asks the ad server's tags in turn, the video's own tag
 * and then the default one, until one gives an ad that isn't a wrapper (VastTagCallback). The
 * result, an AdResponse or null for no ad, goes to the callback of requestAd with the video id.
 */
public final class AdsManager {

  private static final String LAST_AD_KEY = "last_ad_completed";

  final AdsClient vastClient;
  final GDataService gdataClient;
  /**
   * Replaced on every requestAd; the callbacks report to whichever callback was set last.
   */
  Callback adCallback;
  boolean highQuality;
  private final Clock clock;
  private final SharedPreferences preferences;

  public AdsManager(Clock clock, SharedPreferences preferences, AdsClient vastClient,
      GDataService gdataClient) {
    this.clock = Preconditions.checkNotNull(clock);
    this.preferences = Preconditions.checkNotNull(preferences);
    this.vastClient = Preconditions.checkNotNull(vastClient);
    this.gdataClient = Preconditions.checkNotNull(gdataClient);
  }

  /** Whether an ad video hosted on the video service is played in its high quality stream. */
  public void setHighQuality(boolean highQuality) {
    this.highQuality = highQuality;
  }

  /**
   * Each tag says when the last ad was completed, in seconds before now, so that the ad server
   * can space its ads.
   */
  public void requestAd(String videoId, Callback callback) {
    adCallback = Preconditions.checkNotNull(callback);
    Uri.Builder tag = ServerConfig.baseUri().appendPath("api").appendPath("ads")
        .appendPath("vast");
    // -1 means no ad has been recorded, and the parameter is then left out; an ad completed 90,500
    // ms ago gives last_ad=90.
    long lastAd = preferences.getLong(LAST_AD_KEY, -1);
    if (lastAd >= 0) {
      tag.appendQueryParameter("last_ad", String.valueOf((clock.currentTimeMillis() - lastAd) / 1000));
    }
    // The default tag must be built before "v" is appended, because both come from the same
    // builder: the default tag has no video id, while the video tag has it and is asked first.
    Uri defaultTag = tag.build();
    Uri videoTag = tag.appendQueryParameter("v", videoId).build();
    Iterator<Uri> tags = Arrays.asList(videoTag, defaultTag).iterator();
    vastClient.requestVast(tags.next(), new VastTagCallback(this, videoId, tags));
  }

  /** Called when an ad has played to its end or was clicked through. */
  public void onAdCompleted() {
    preferences.edit().putLong(LAST_AD_KEY, clock.currentTimeMillis()).commit();
  }

  /** True when the ad's media is a video of the video service rather than a media file. */
  static boolean needsFetch(Uri videoUri) {
    return videoUri != null && DeviceUtils.parseUri(videoUri) != null;
  }

  /** The entry of the video service's video that the ad's media names. */
  static Uri getFetchUri(Uri videoUri) {
    // Valid only where needsFetch is true: if parseUri gives null here, reading videoId throws
    // NullPointerException.
    InterceptedUri watchUri = DeviceUtils.parseUri(videoUri);
    return GDataRequests.getVideoRequest(watchUri.videoId).uri;
  }
}
