/*
 * Holds one caption language with its menu label and the video it belongs to.
 */
package com.google.android.youtube.core.model;

/**
 * One caption language of a video. An empty language code stands for "captions off".
 */
public final class SubtitleTrack {

  public final String languageCode;
  public final String displayName;
  public final String videoId;

  public SubtitleTrack(String languageCode, String displayName, String videoId) {
    this.languageCode = languageCode;
    this.displayName = displayName;
    this.videoId = videoId;
  }

  /** The same track for another video. */
  public SubtitleTrack(SubtitleTrack track, String videoId) {
    // Copies the language and label and sets the new video id, so a track chosen on one video can
    // be reused on the next.
    this(track.languageCode, track.displayName, videoId);
  }

  /** The label in the track menu. */
  @Override
  public String toString() {
    // The track menu shows this text, so displayName decides the label.
    return displayName;
  }
}
