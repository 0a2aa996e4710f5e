/*
 * Fetches music metadata as JSON through two asynchronous HTTP fetchers: one for batches of video
 * ids and one for artist bundles. Each fetcher pairs a lambda that builds the HttpGet with a
 * lambda that turns the response into model objects. Both paths read the body as UTF-8 text, parse
 * it with org.json and turn any JSON error into a ConverterException so that it reaches the
 * callback's onError. requestMusicVideo reuses the batch fetcher with a one-element list and
 * adapts its List answer into an Optional. parseArtistBundle reuses parseMusicVideos for the
 * tracks array.
 */
package com.google.android.youtube.core.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.FetchTask;
import com.google.android.youtube.core.async.HttpFetcher;
import com.google.android.youtube.core.async.Optional;
import com.google.android.youtube.core.async.ServerConfig;
import com.google.android.youtube.core.converter.ConverterException;
import com.google.android.youtube.core.model.ArtistBundle;
import com.google.android.youtube.core.model.MusicVideo;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Looks up music on the configured server, in JSON: which videos are music videos
 * (/api/music/videos?ids=a,b: an array of {videoId, trackId, trackName, artistId, artistName,
 * duration}) and an artist's bundle (/api/music/artists/{id}: {artist: {id, name, biography},
 * tracks: [music videos], related: [{id, name}]}).
 */
public final class Storage {

  private final FeedFetcher musicVideos;
  private final FeedFetcher artists;

  public Storage(Executor executor, HttpClient httpClient) {
    // The request must be a List; all of its items go into a single comma-joined ids parameter, so
    // ["a","b"] asks for both videos in one GET.
    musicVideos = FetchTask.create(executor, new HttpFetcher(httpClient,
        request -> new HttpGet(music("videos").appendQueryParameter("ids",
            TextUtils.join(",", (List<?>) request)).toString()),
        response -> parseMusicVideos(json(response, true))));
    // The request must be the artist id String, which becomes the last path segment: "x1" gives
    // /api/music/artists/x1.
    artists = FetchTask.create(executor, new HttpFetcher(httpClient,
        request -> new HttpGet(music("artists").appendPath((String) request).toString()),
        response -> parseArtistBundle(json(response, false))));
  }

  private static Uri.Builder music(String resource) {
    return ServerConfig.baseUri().appendPath("api").appendPath("music").appendPath(resource);
  }

  /** A List of the MusicVideo among the video ids. */
  public void requestMusicVideos(List<String> videoIds, Callback callback) {
    musicVideos.fetch(videoIds, callback);
  }

  /** The video's MusicVideo, as an Optional that is empty for other videos. */
  public void requestMusicVideo(final String videoId, final Callback callback) {
    // The wrapper reports under the plain video id rather than the one-element list, so callers
    // see the request key they passed in.
    musicVideos.fetch(Collections.singletonList(videoId), new Callback() {
      @Override
      public void onSuccess(Object request, Object response) {
        List<?> found = (List<?>) response;
        // An empty answer means the server returned no music video for the id, which becomes an
        // Optional holding null; only the first item is ever taken.
        callback.onSuccess(videoId, new Optional<Object>(found.isEmpty() ? null : found.get(0)));
      }

      @Override
      public void onError(Object request, Exception exception) {
        // Errors are reported under the same video id as successes.
        callback.onError(videoId, exception);
      }
    });
  }

  /** The artist's ArtistBundle. */
  public void requestArtistBundle(String artistId, Callback callback) {
    artists.fetch(artistId, callback);
  }

  private static Object json(HttpResponse response, boolean array) throws ConverterException,
      IOException {
    // The whole entity is read into memory as UTF-8 text before any parsing.
    String body = EntityUtils.toString(response.getEntity(), "UTF-8");
    try {
      // The flag picks the expected top-level type, and a body of the other type fails here with a
      // JSONException.
      return array ? new JSONArray(body) : new JSONObject(body);
    } catch (JSONException e) {
      throw new ConverterException(e.toString());
    }
  }

  private static List<MusicVideo> parseMusicVideos(Object json) throws ConverterException {
    JSONArray array = (JSONArray) json;
    List<MusicVideo> videos = new ArrayList<MusicVideo>();
    try {
      for (int i = 0; i < array.length(); i++) {
        // getString and getInt throw on a missing or mistyped key, so one incomplete item fails
        // the whole list instead of being skipped.
        JSONObject video = array.getJSONObject(i);
        videos.add(new MusicVideo(video.getString("videoId"), video.getString("trackId"),
            video.getString("trackName"), video.getString("artistId"),
            video.getString("artistName"), video.getInt("duration")));
      }
    } catch (JSONException e) {
      throw new ConverterException(e.toString());
    }
    return videos;
  }

  private static ArtistBundle parseArtistBundle(Object json) throws ConverterException {
    JSONObject bundle = (JSONObject) json;
    try {
      // artist, related and tracks are all required and fail the bundle when absent, while
      // biography is read with optString and may be missing.
      JSONObject artist = bundle.getJSONObject("artist");
      JSONArray related = bundle.getJSONArray("related");
      List<ArtistBundle.Related> relatedArtists = new ArrayList<ArtistBundle.Related>();
      for (int i = 0; i < related.length(); i++) {
        // Every related entry needs both id and name.
        relatedArtists.add(new ArtistBundle.Related(related.getJSONObject(i).getString("id"),
            related.getJSONObject(i).getString("name")));
      }
      return new ArtistBundle(new ArtistBundle.Artist(artist.getString("id"),
          artist.getString("name"), artist.optString("biography")),
          parseMusicVideos(bundle.getJSONArray("tracks")), relatedArtists);
    } catch (JSONException e) {
      throw new ConverterException(e.toString());
    }
  }
}
