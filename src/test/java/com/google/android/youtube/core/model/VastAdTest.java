package com.google.android.youtube.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VastAdTest {

  @Test
  public void buildUponKeepsTheAdAndAppendsWrapperEvents() {
    Uri video = Uri.parse("http://127.0.0.1/ad.mp4");
    VastAd.TrackingEvent own = new VastAd.TrackingEvent("start", Uri.parse("http://127.0.0.1/s"));
    VastAd.TrackingEvent wrapped =
        new VastAd.TrackingEvent("impression", Uri.parse("http://127.0.0.1/i"));
    VastAd ad = new VastAd.Builder().videoUri(video).skippable(true).addTrackingEvent(own).build();

    VastAd merged = ad.buildUpon().addTrackingEvents(Arrays.asList(wrapped)).videoId("v1")
        .title("Ad").build();

    assertEquals(Arrays.asList(own, wrapped), merged.trackingEvents);
    assertEquals(video, merged.videoUri);
    assertTrue(merged.isSkippable());
    assertFalse(merged.isWrapper());
    assertEquals("v1", merged.videoId);
    assertEquals(Arrays.asList(own), ad.trackingEvents);
  }
}
