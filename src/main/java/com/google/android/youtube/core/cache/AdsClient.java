/*
 * Runs each ad request on the executor as an HTTP fetch whose response body parseVast reads as
 * VAST XML; the resulting VastAd, or null, goes to the callback. The parser walks the start tags
 * once, top to bottom, and fills a builder that an Ad element creates.
 */
package com.google.android.youtube.core.cache;

import android.net.Uri;
import android.util.Xml;

import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.FetchTask;
import com.google.android.youtube.core.async.HttpFetcher;
import com.google.android.youtube.core.converter.ConverterException;
import com.google.android.youtube.core.converter.http.VoidParser;
import com.google.android.youtube.core.model.VastAd;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Fetches VAST ad tags over HTTP and reads each into a VastAd: a Wrapper, or an InLine ad with its
 * AdTitle, MediaFile, ClickThrough, IconClickThrough (the info page), Tracking events, and
 * skippable when its Linear has a skipoffset. A document without an Ad is a null ad.
 */
public final class AdsClient {

  private final FeedFetcher fetcher;

  public AdsClient(Executor executor, HttpClient httpClient) {
    fetcher = FetchTask.create(executor,
        new HttpFetcher(httpClient, new VoidParser(), response -> parseVast(response)));
  }

  public void requestVast(Uri uri, Callback callback) {
    fetcher.fetch(uri, callback);
  }

  /**
   * Reads the body as UTF-8 and keeps no state between calls.
   */
  private static VastAd parseVast(HttpResponse response) throws ConverterException, IOException {
    VastAd.Builder ad = null;
    try {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(response.getEntity().getContent(), "UTF-8");
      for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
        if (type != XmlPullParser.START_TAG) {
          continue;
        }
        String name = parser.getName();
        // Each Ad starts a fresh builder, so in a document with several ads only the last ad's
        // fields are returned. Tags before the first Ad are skipped.
        if ("Ad".equals(name)) {
          ad = new VastAd.Builder();
        } else if (ad == null) {
          continue;
        } else if ("Wrapper".equals(name)) {
          ad.wrapper(true);
        } else if ("Linear".equals(name)) {
          // Only whether skipoffset is present counts; its value is never read.
          ad.skippable(parser.getAttributeValue(null, "skipoffset") != null);
        } else if ("AdTitle".equals(name)) {
          // nextText needs a text-only element and otherwise throws XmlPullParserException, which
          // ends the whole parse below.
          ad.title(parser.nextText().trim());
        } else if ("MediaFile".equals(name)) {
          ad.videoUri(Uri.parse(parser.nextText().trim()));
        } else if ("ClickThrough".equals(name)) {
          ad.clickThroughUri(Uri.parse(parser.nextText().trim()));
        } else if ("IconClickThrough".equals(name)) {
          ad.infoUrl(parser.nextText().trim());
        } else if ("Tracking".equals(name)) {
          // The event is null when the Tracking element has no event attribute.
          String event = parser.getAttributeValue(null, "event");
          ad.addTrackingEvent(new VastAd.TrackingEvent(event, Uri.parse(parser.nextText().trim())));
        }
      }
    } catch (XmlPullParserException e) {
      // Pull-parser failures become a ConverterException carrying the exception's text, while an
      // IOException from reading the body passes through unchanged.
      throw new ConverterException(e.toString());
    }
    return ad == null ? null : ad.build();
  }
}
