/*
 * Checks the Video builder's defaults and derived flags: a video with only an id is playable,
 * public, not live, not a movie, has no music or branding flags and is monetized nowhere. Setting
 * an owner, a live event URI, the MOVIE media type, the Music category and one monetized country
 * turns every check on. Runs under Robolectric because the live event URI is an android.net.Uri.
 */
package com.google.android.youtube.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

  @Test
  public void plainEntryIsPlayablePublicVideoWithoutExtras() {
    Video video = new Video.Builder().id("v1").build();
    assertEquals(Video.State.PLAYABLE, video.state);
    assertEquals(Video.Privacy.PUBLIC, video.privacy);
    assertFalse(video.isLive());
    assertFalse(video.isMovie());
    assertFalse(video.couldBeMusicVideo());
    assertFalse(video.couldHaveBranding());
    assertFalse(video.isMonetized("US"));
  }

  @Test
  public void entryMarksDeriveLiveMovieMusicBrandingAndMonetization() {
    // All five marks are set on one video, so this test shows the checks turning on together, not
    // which field drives which.
    Video video = new Video.Builder().id("v2").owner("label")
        .liveEventUri(Uri.parse("http://127.0.0.1/live/1")).mediaType(Video.MediaType.MOVIE)
        .categoryTerm("Music").addMonetizedCountry("US").build();
    assertTrue(video.isLive());
    assertTrue(video.isMovie());
    assertTrue(video.couldBeMusicVideo());
    assertTrue(video.couldHaveBranding());
    assertTrue(video.isMonetized("US"));
    // Monetization is per country: only the added US answers true.
    assertFalse(video.isMonetized("DE"));
    // Only the MOVIE media type counts as a movie; EPISODE does not.
    assertFalse(new Video.Builder().mediaType(Video.MediaType.EPISODE).build().isMovie());
  }
}
