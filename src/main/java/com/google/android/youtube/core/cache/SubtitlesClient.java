/*
 * Implements SubtitleRequester with two asynchronous HTTP fetchers against the timed text API.
 * Each fetcher pairs a lambda that builds the GET from the request object with an
 * XmlPullParser-based converter. parser() sets up a pull parser over the response stream in UTF-8,
 * and parseTracks and parseSubtitle each walk the whole document, pick out their own start tags
 * and ignore everything else. XML and number errors become ConverterException, so malformed
 * captions reach the callback's onError. Tracks come back without a video id, yet requestSubtitle
 * builds its query from the track's videoId and languageCode.
 */
package com.google.android.youtube.core.cache;

import android.net.Uri;
import android.util.Xml;

import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.FetchTask;
import com.google.android.youtube.core.async.HttpFetcher;
import com.google.android.youtube.core.async.ServerConfig;
import com.google.android.youtube.core.converter.ConverterException;
import com.google.android.youtube.core.model.Subtitle;
import com.google.android.youtube.core.model.SubtitleTrack;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Loads captions over HTTP from /api/timedtext on the configured server: the track list
 * (?type=list&amp;v={id}: &lt;track lang_code lang_translated/&gt; elements) and a track's timed
 * text (?v={id}&amp;lang={code}: &lt;text start dur&gt; elements, in seconds).
 */
public final class SubtitlesClient implements SubtitleRequester {

  private final FeedFetcher tracks;
  private final FeedFetcher subtitles;

  public SubtitlesClient(Executor executor, HttpClient httpClient) {
    // Video id "abc" gives /api/timedtext?type=list&v=abc.
    tracks = FetchTask.create(executor, new HttpFetcher(httpClient,
        request -> new HttpGet(timedText().appendQueryParameter("type", "list")
            .appendQueryParameter("v", (String) request).toString()),
        response -> parseTracks(response)));
    // The request must be a SubtitleTrack; videoId "abc" with languageCode "en" gives
    // /api/timedtext?v=abc&lang=en.
    subtitles = FetchTask.create(executor, new HttpFetcher(httpClient,
        request -> new HttpGet(timedText()
            .appendQueryParameter("v", ((SubtitleTrack) request).videoId)
            .appendQueryParameter("lang", ((SubtitleTrack) request).languageCode).toString()),
        response -> parseSubtitle(response)));
  }

  private static Uri.Builder timedText() {
    return ServerConfig.baseUri().appendPath("api").appendPath("timedtext");
  }

  @Override
  public void requestSubtitleTracks(String videoId, Callback callback) {
    tracks.fetch(videoId, callback);
  }

  @Override
  public void requestSubtitle(SubtitleTrack track, Callback callback) {
    subtitles.fetch(track, callback);
  }

  private static XmlPullParser parser(HttpResponse response) throws ConverterException,
      IOException {
    try {
      XmlPullParser parser = Xml.newPullParser();
      // The stream is not read here; the parse loops pull from it lazily as they call next().
      InputStream in = response.getEntity().getContent();
      parser.setInput(in, "UTF-8");
      return parser;
    } catch (XmlPullParserException e) {
      throw new ConverterException(e.toString());
    }
  }

  private static List<SubtitleTrack> parseTracks(HttpResponse response)
      throws ConverterException, IOException {
    List<SubtitleTrack> result = new ArrayList<SubtitleTrack>();
    XmlPullParser parser = parser(response);
    try {
      // Only the tag name is checked, so track elements at any depth are collected.
      for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        // The callers attach the video id to the track they choose.
        if (event == XmlPullParser.START_TAG && "track".equals(parser.getName())) {
          // A missing attribute reaches the SubtitleTrack as null without an error.
          result.add(new SubtitleTrack(parser.getAttributeValue(null, "lang_code"),
              parser.getAttributeValue(null, "lang_translated"), null));
        }
      }
    } catch (XmlPullParserException e) {
      throw new ConverterException(e.toString());
    }
    return result;
  }

  private static Subtitle parseSubtitle(HttpResponse response) throws ConverterException,
      IOException {
    Subtitle.Builder builder = new Subtitle.Builder();
    XmlPullParser parser = parser(response);
    try {
      for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG && "text".equals(parser.getName())) {
          // Seconds are scaled to milliseconds and truncated: start="1.5" dur="2.25" gives a line
          // from 1500 to 3750.
          int start = (int) (Float.parseFloat(parser.getAttributeValue(null, "start")) * 1000);
          int duration = (int) (Float.parseFloat(parser.getAttributeValue(null, "dur")) * 1000);
          // nextText consumes the element up to its end tag, and a text element with child tags
          // throws XmlPullParserException, which fails the whole subtitle.
          builder.addLine(start, start + duration, parser.nextText());
        }
      }
    } catch (XmlPullParserException | NumberFormatException e) {
      throw new ConverterException(e.toString());
    }
    // Lines are added in document order; nothing here sorts them.
    return builder.build();
  }
}
