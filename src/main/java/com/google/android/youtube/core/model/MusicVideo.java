/*
 * An immutable record linking a video id to its track and artist ids and names, plus the track
 * length. Values are stored as given, without checks.
 */
package com.google.android.youtube.core.model;

/**
 * A video that is a track by an artist.
 */
public final class MusicVideo {

  public final String videoId;
  public final String trackId;
  public final String trackName;
  public final String artistId;
  public final String artistName;
  /** The track length in seconds. */
  public final int duration;

  public MusicVideo(String videoId, String trackId, String trackName, String artistId,
      String artistName, int duration) {
    this.videoId = videoId;
    this.trackId = trackId;
    this.trackName = trackName;
    this.artistId = artistId;
    this.artistName = artistName;
    this.duration = duration;
  }
}
