/*
 * Writes each tracked action as one info line through L, so every line is tagged with this class's
 * simple name and starts with its kind: activity, event, video click or video event.
 */
package com.google.android.youtube.core;

import com.google.android.youtube.core.model.Stream;
import com.google.android.youtube.core.model.Video;

/**
 * Records what the user does (screens shown, actions, list clicks, playback events) in the log.
 */
public class Analytics {

  /** The lists that a clicked video came from. */
  public enum VideoCategory {
    SearchResults, Favorites, WatchLater, Playlist, Uploads, UploaderNotification, RelatedVideos,
    RelatedArtist, ArtistTracks, Home, Browse, Channel
  }

  public void trackActivity(String name) {
    L.info("activity " + name);
  }

  public void trackEvent(String action) {
    L.info("event " + action);
  }

  public void trackEvent(String action, String label) {
    L.info("event " + action + " " + label);
  }

  /**
   * Logs the category's enum name and the row position, e.g. "video click Favorites 3".
   */
  public void trackVideoClick(VideoCategory category, int position) {
    L.info("video click " + category + " " + position);
  }

  /** The video (before one has loaded) and the quality may be null. */
  public void trackVideoEvent(String action, Video video, Stream.Quality quality) {
    // With no video the id prints as "null"; with no quality nothing follows the id.
    L.info("video event " + action + " " + (video != null ? video.id : null)
        + (quality != null ? " " + quality : ""));
  }
}
