/*
 * Checks DeviceUtils.parseUri, which takes a video id, a start time in milliseconds and the
 * leftover query options from watch and embed links and returns null when there is no video. It
 * also checks PlaylistUri.parse, which reads a playlist id from either playlist link form.
 */
package com.google.android.youtube.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

  @Test
  public void parsesWatchLinkWithStartTimeAndOptions() {
    InterceptedUri parsed = DeviceUtils.parseUri(
        Uri.parse("http://example.com/watch?v=abc123&t=1h2m3s&feature=share"));
    assertEquals("abc123", parsed.videoId);
    // 1h2m3s is 3600 + 120 + 3 = 3723 s, given in milliseconds. options keep only what remains
    // after v and t.
    assertEquals(3723000, parsed.startTime);
    assertEquals("feature=share", parsed.options);
  }

  @Test
  public void readsStartTimeFromFragmentAndIdFromEmbedPath() {
    InterceptedUri parsed = DeviceUtils.parseUri(Uri.parse("http://example.com/embed/xyz#t=90"));
    assertEquals("xyz", parsed.videoId);
    // An embed link takes its id from the path and reads t=90 from the fragment as 90 s, and with
    // no other parameters options stay null.
    assertEquals(90000, parsed.startTime);
    assertNull(parsed.options);
    // A start time that is not a number yields 0 instead of failing.
    assertEquals(0, DeviceUtils.parseUri(Uri.parse("http://example.com/watch?v=x&t=soon")).startTime);
  }

  @Test
  public void rejectsLinksWithoutVideo() {
    assertNull(DeviceUtils.parseUri(Uri.parse("http://example.com/playlist?list=PL1")));
    assertNull(DeviceUtils.parseUri(Uri.parse("mailto:someone@example.com")));
  }

  @Test
  public void parsesPlaylistIds() {
    assertEquals("PL123", PlaylistUri.parse(Uri.parse("http://example.com/playlist?list=PL123")).playlistId);
    assertEquals("456", PlaylistUri.parse(Uri.parse("http://example.com/view_play_list?p=456")).playlistId);
    assertNull(PlaylistUri.parse(Uri.parse("http://example.com/watch?v=abc")));
  }
}
