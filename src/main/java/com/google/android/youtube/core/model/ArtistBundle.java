/*
 * Groups an artist's details with a list of their music videos and a list of related artists, all
 * as plain final fields.
 */
package com.google.android.youtube.core.model;

import java.util.List;

/**
 * An artist with their tracks and related artists.
 */
public final class ArtistBundle {

  /**
   * The artist's id, name and biography, stored exactly as given.
   */
  public static final class Artist {
    public final String id;
    public final String name;
    public final String biography;

    public Artist(String id, String name, String biography) {
      this.id = id;
      this.name = name;
      this.biography = biography;
    }
  }

  /**
   * A related artist, known by id and name only.
   */
  public static final class Related {
    public final String id;
    public final String name;

    public Related(String id, String name) {
      this.id = id;
      this.name = name;
    }
  }

  public final Artist artist;
  public final List<MusicVideo> artistTape;
  public final List<Related> relatedArtists;

  /**
   * The lists are kept as passed in, not copied, so later changes made by the caller show through
   * here.
   */
  public ArtistBundle(Artist artist, List<MusicVideo> artistTape, List<Related> relatedArtists) {
    this.artist = artist;
    this.artistTape = artistTape;
    this.relatedArtists = relatedArtists;
  }
}
