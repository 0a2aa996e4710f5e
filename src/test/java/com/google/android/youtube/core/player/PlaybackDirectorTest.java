package com.google.android.youtube.core.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.BaseApplication;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.ServerConfig;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.async.sequence.VideoSequences;
import com.google.android.youtube.core.cache.AdsClient;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.cache.StatsClient;
import com.google.android.youtube.core.cache.SubtitleRequester;
import com.google.android.youtube.core.cache.SubtitlesClient;
import com.google.android.youtube.core.model.Branding;
import com.google.android.youtube.core.model.Stream;
import com.google.android.youtube.core.model.Subtitle;
import com.google.android.youtube.core.model.SubtitleTrack;
import com.google.android.youtube.core.model.VastAd;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.model.VideoStreams;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class PlaybackDirectorTest {

  /** Every media player that the player creates, in order. */
  private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
  private final Map<String, Video> videos = new HashMap<String, Video>();
  /** The video service, answering video and stream requests from the maps above. */
  private final GDataService service = (GDataService) Proxy.newProxyInstance(
      GDataService.class.getClassLoader(), new Class<?>[] {GDataService.class},
      (proxy, method, args) -> {
        GDataRequest request = (GDataRequest) args[0];
        Video video = videos.get(request.uri.getLastPathSegment());
        Callback callback = (Callback) args[1];
        if (method.getName().equals("requestVideo")) {
          callback.onSuccess(request, video);
        } else if (method.getName().equals("requestStreams")) {
          callback.onSuccess(request, new VideoStreams(stream(video, Stream.Quality.HQ),
              stream(video, Stream.Quality.SD), 10000));
        } else {
          callback.onError(request, new IOException("not served"));
        }
        return null;
      });
  /** Stats and caption requests go nowhere. */
  private final Executor nowhere = runnable -> { };

  private Activity activity;
  private SharedPreferences preferences;
  private HttpServer adServer;

  @Before
  public void setUpPlayer() {
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    preferences = PreferenceManager.getDefaultSharedPreferences(activity);
  }

  @After
  public void stopAdServer() {
    if (adServer != null) {
      adServer.stop(0);
      System.clearProperty(ServerConfig.PROPERTY);
    }
  }

  /** Plain HTTP only: the SSL classes of android-all clash with those of httpclient. */
  private static HttpClient http() {
    return HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(
        RegistryBuilder.<ConnectionSocketFactory>create()
            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
  }

  private static Stream stream(Video video, Stream.Quality quality) {
    return new Stream(Uri.parse("http://h/streams/" + video.id + "/" + quality + ".mp4"), quality);
  }

  private static Video.Builder video(String id) {
    return new Video.Builder().id(id).title(id).owner("alice");
  }

  private PlaybackDirector director(AdsClient adsClient) {
    Analytics analytics = new Analytics();
    StatsClient stats = new StatsClient(nowhere, http());
    SubtitlesClient subtitles = new SubtitlesClient(nowhere, http());
    UserAuthorizer authorizer = new UserAuthorizer(AccountManager.get(activity), preferences);
    PlayerListener listener = new PlayerListener() {
      public void setBranding(Branding branding) { }
      public void setVideo(Video video) { }
      public void setControlsVisible(boolean visible) { }
      public void onPlaybackStart() { }
      public void onPlaybackError(Exception exception) { }
      public void reload() { }
    };
    SurfaceController player = new SurfaceController(new PlayerView(activity));
    ControllerOverlay overlay = new DefaultControllerOverlay(activity, analytics);
    if (adsClient == null) {
      return PlaybackDirector.create(player, activity, preferences, service, stats, subtitles,
          authorizer, analytics, listener, overlay, new VevoOverlay(activity));
    }
    return PlaybackDirector.create(player, activity, preferences, service, adsClient, stats,
        subtitles, authorizer, analytics, "rs", listener, overlay, new VevoOverlay(activity));
  }

  private Uri source(int player) {
    return shadowOf(players.get(player)).getSourceUri();
  }

  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void playsTheHqStreamWithTheReferrerThenTogglesToSdAtThePosition() {
    videos.put("v1", video("v1").build());
    preferences.edit().putBoolean("default_hq", true).commit();
    PlaybackDirector director = director(null);

    director.load(VideoSequences.fromVideoId(service, "v1", null), "feature=related", 0, null);
    idle(3000);
    assertEquals(Uri.parse("http://h/streams/v1/HQ.mp4?feature=related"), source(0));
    assertTrue(players.get(0).isPlaying());

    director.onHqToggled();
    idle(0);
    assertEquals(Uri.parse("http://h/streams/v1/SD.mp4"), source(1));
    assertTrue(players.get(1).getCurrentPosition() >= 3000);
  }

  /** An application that hands the lightbox the services of the test. */
  public static class App extends BaseApplication {
    GDataService service;

    public UserAuthorizer getUserAuthorizer() {
      return new UserAuthorizer(AccountManager.get(this), getPreferences());
    }

    public Analytics getAnalytics() {
      return new Analytics();
    }

    public SharedPreferences getPreferences() {
      return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public GDataService getGDataService() {
      return service;
    }

    public StatsClient getStatsClient() {
      return new StatsClient(runnable -> { }, http());
    }

    public SubtitlesClient getSubtitlesClient() {
      return new SubtitlesClient(runnable -> { }, http());
    }
  }

  @Test
  @Config(application = App.class)
  public void theLightboxPlaysTheVideoAtTheIndexOfItsList() {
    videos.put("v1", video("v1").build());
    videos.put("v2", video("v2").build());
    ((App) RuntimeEnvironment.getApplication()).service = service;
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightboxActivity.class)
        .putStringArrayListExtra("video_ids", new ArrayList<String>(Arrays.asList("v1", "v2")))
        .putExtra("current_index", 1);

    Robolectric.buildActivity(LightboxActivity.class, intent).setup();
    idle(100);
    assertEquals(1, players.size());
    assertTrue(source(0).getPath().startsWith("/streams/v2/"));
    assertTrue(players.get(0).isPlaying());
  }

  @Test
  public void aFourthModeratedAutoplayWithinAnHourIsBlocked() {
    List<String> ids = Arrays.asList("m1", "m2", "m3", "m4", "m5");
    for (String id : ids) {
      videos.put(id, video(id).moderatedAutoplay(true).build());
    }
    PlaybackDirector director = director(null);

    director.load(VideoSequences.fromVideoIds(service, ids, null, 0), null);
    for (int played = 1; played <= 4; played++) {
      idle(100);
      assertEquals(played, players.size());
      shadowOf(players.get(played - 1)).invokeCompletionListener();
    }
    idle(100);
    assertEquals(4, players.size());
    assertEquals(activity.getString(R.string.autoplay_restriction),
        ShadowToast.getTextOfLatestToast());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void anAdFoundThroughAWrapperPlaysFirstAndSkippingItPlaysTheVideo() throws IOException {
    adServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    String base = "http://127.0.0.1:" + adServer.getAddress().getPort();
    adServer.createContext("/api/ads/vast", exchange -> {
      // the video's own tag wraps; the default tag holds the ad
      boolean videoTag = exchange.getRequestURI().getQuery() != null;
      byte[] body = ("<VAST version=\"3.0\"><Ad>" + (videoTag
          ? "<Wrapper><Creatives><Creative><Linear><TrackingEvents><Tracking event=\"start\">"
              + base + "/track/wrapper</Tracking></TrackingEvents></Linear></Creative></Creatives>"
              + "</Wrapper>"
          : "<InLine><AdTitle>Ad</AdTitle><Creatives><Creative><Linear skipoffset=\"00:00:05\">"
              + "<TrackingEvents><Tracking event=\"complete\">" + base + "/track/inline</Tracking>"
              + "</TrackingEvents><MediaFiles><MediaFile>" + base + "/ad.mp4</MediaFile>"
              + "</MediaFiles></Linear></Creative></Creatives></InLine>")
          + "</Ad></VAST>").getBytes("UTF-8");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    adServer.start();
    System.setProperty(ServerConfig.PROPERTY, base);
    videos.put("v1", video("v1").addMonetizedCountry(Util.getCountryCode(activity)).build());
    PlaybackDirector director = director(new AdsClient(Runnable::run, http()));

    director.load(VideoSequences.fromVideoId(service, "v1", null), null);
    idle(100);
    assertEquals(Uri.parse(base + "/ad.mp4"), source(0));
    List<VastAd.TrackingEvent> events = ((VastAd) director.adResponse).trackingEvents;
    assertEquals(Arrays.asList("complete", "start"),
        Arrays.asList(events.get(0).event, events.get(1).event));

    director.onPause();
    idle(100);
    assertEquals(Uri.parse("http://h/streams/v1/SD.mp4?androidcid=rs"), source(1));
  }

  @Test
  public void aCaptionShowsAtItsTimeAndIsGoneAfter() {
    SubtitleRequester requester = new SubtitleRequester() {
      public void requestSubtitleTracks(String videoId, Callback callback) {
        callback.onSuccess(videoId, Arrays.asList(new SubtitleTrack("en", "English", null),
            new SubtitleTrack("fr", "French", null)));
      }

      public void requestSubtitle(SubtitleTrack track, Callback callback) {
        Subtitle.Builder lines = new Subtitle.Builder();
        callback.onSuccess(track, lines.addLine(1000, 2000, "Hello " + track.languageCode).build());
      }
    };
    SurfaceController player = new SurfaceController(new PlayerView(activity));
    CaptionView captions = new CaptionView(activity);
    SubtitleController subtitles = new SubtitleController(activity, preferences, player, captions,
        new DefaultControllerOverlay(activity, new Analytics()), requester);
    preferences.edit().putString("subtitles_language_code", "fr").commit();

    subtitles.loadVideo(video("v1").captionTracksUri(Uri.parse("http://h/captions/v1")).build());
    player.load(new Stream(Uri.parse("http://h/streams/v1/SD.mp4"), Stream.Quality.SD));
    idle(500);
    assertEquals(View.INVISIBLE, captions.getVisibility());
    idle(1000);
    assertEquals(View.VISIBLE, captions.getVisibility());
    assertEquals("Hello fr", ((TextView) captions.getChildAt(0)).getText().toString());
    idle(1000);
    assertEquals(View.INVISIBLE, captions.getVisibility());
  }
}
