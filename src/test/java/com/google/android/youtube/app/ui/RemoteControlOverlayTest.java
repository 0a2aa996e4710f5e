package com.google.android.youtube.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.app.AccountStore;
import com.google.android.youtube.app.ConfigData;
import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.RemoteClient;
import com.google.android.youtube.app.ScreensClient;
import com.google.android.youtube.app.SettingsStore;
import com.google.android.youtube.app.YouTubePlatformUtil;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.ServerConfig;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.PlayerView;
import com.google.android.youtube.core.player.SurfaceController;
import com.google.fndroid.youtube.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Sending the video to a TV screen: the screen chooser's rows and the overlay's play/pause. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlOverlayTest {

  /** A watch screen whose dialogs come from the video toolbar. */
  public static class WatchScreen extends Activity {
    VideoToolbarController toolbar;

    @Override
    protected Dialog onCreateDialog(int id) {
      return toolbar.createDialog(id);
    }
  }

  private HttpServer server;
  /** The commands that the screen got, and what it plays. */
  private final List<String> commands = new CopyOnWriteArrayList<String>();
  private volatile String state = "ENDED";
  private volatile String nowPlaying = "";

  private WatchScreen activity;
  private RemoteClient remoteClient;
  private RemoteControlOverlay overlay;
  private PlayerView playerView;
  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

  @Before
  public void setUp() throws Exception {
    // The remote-screen service: the phone has one paired screen, tv1.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/remote/screens", exchange -> {
      String path = exchange.getRequestURI().getPath();
      String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      String body = "";
      if (path.endsWith("/screens")) {
        body = "tv1\tLiving room";
      } else if (path.endsWith("/play")) {
        commands.add(form.isEmpty() ? "play" : "play " + form.substring("video=".length()));
        nowPlaying = form.isEmpty() ? nowPlaying : form.substring("video=".length());
        state = "PLAYING";
      } else if (path.endsWith("/pause")) {
        commands.add("pause");
        state = "PAUSED";
      } else {
        body = state + "\t" + nowPlaying;
      }
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    System.setProperty(ServerConfig.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

    activity = Robolectric.buildActivity(WatchScreen.class).setup().get();
    GDataService gdata = (GDataService) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {GDataService.class}, (proxy, method, args) ->
            method.getReturnType() == FeedFetcher.class ? (FeedFetcher) (r, c) -> { } : null);
    UserAuthorizer authorizer = new UserAuthorizer(AccountManager.get(activity),
        PreferenceManager.getDefaultSharedPreferences(activity));
    Analytics analytics = new Analytics();
    remoteClient = new RemoteClient(PairWithScreenDialogTest.httpClient(), executor);
    View infoView = activity.getLayoutInflater().inflate(R.layout.video_info, null);
    View plusOne = infoView.findViewById(R.id.plus1_button);
    ((ViewGroup) plusOne.getParent()).removeView(plusOne);
    VideoInfoView info = new VideoInfoView(activity, infoView, analytics, null, gdata, null, null,
        authorizer, null);
    AccountStore config = new AccountStore(new ConfigData(activity.getResources()));
    VideoActions actions = new VideoActions(activity, gdata, authorizer,
        new SettingsStore(authorizer, gdata, analytics), config, remoteClient,
        new ScreensClient(PairWithScreenDialogTest.httpClient(), Runnable::run, "phone"),
        analytics, info, new YouTubePlatformUtil());
    activity.setContentView(R.layout.action_bar);
    activity.toolbar = new VideoToolbarController(activity, new ActionBarHelper(activity,
        (PanelHost) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {PanelHost.class}, (proxy, method, args) -> null)), actions, config,
        infoView);
    activity.toolbar.bindVideo(new Video.Builder().id("v1").title("A video").build(), null);

    playerView = new PlayerView(activity);
    overlay = new RemoteControlOverlay(new SurfaceController(playerView), activity, remoteClient,
        gdata, new CacheManager(Runnable::run, PairWithScreenDialogTest.httpClient()));
    remoteClient.addListener(overlay);
    overlay.setVideoId("v1");
  }

  @After
  public void tearDown() {
    executor.shutdownNow();
    server.stop(0);
    System.clearProperty(ServerConfig.PROPERTY);
  }

  /** Waits for the remote client's requests so far, then runs what they posted to the UI. */
  private void settle() throws Exception {
    executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Opens the screen chooser (dialog 30) from the toolbar's "more" items and clicks a row. */
  private void chooseRow(int position) {
    ((ViewGroup) activity.findViewById(R.id.action_bar_buttons)).getChildAt(2).performClick();
    VideoToolbarControllerTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
        activity.getString(R.string.send_to_screen)).performClick();
    ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    // This phone, the paired screen, and the row that pairs another.
    assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
    list.performItemClick(null, position, position);
  }

  private static ListView findList(View view) {
    if (view instanceof ListView) {
      return (ListView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      ListView list = findList(((ViewGroup) view).getChildAt(i));
      if (list != null) {
        return list;
      }
    }
    return null;
  }

  @Test
  public void aChosenScreenPlaysTheVideoAndTheOverlayPausesAndResumesIt() throws Exception {
    chooseRow(1);
    settle();
    assertTrue(remoteClient.isConnected());
    assertEquals(List.of("play v1"), commands);
    assertSame(playerView, overlay.overlayView.getParent());
    TextView nowPlayingText = (TextView) overlay.overlayView.findViewById(R.id.now_playing_text);
    assertEquals("Now playing on Living room", nowPlayingText.getText().toString());

    ImageView playPause = (ImageView) overlay.overlayView.findViewById(R.id.playpause);
    overlay.overlayView.findViewById(R.id.video_thumbnail_layout).performClick();
    settle();
    assertEquals(List.of("play v1", "pause"), commands);
    assertEquals(R.drawable.btn_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
    overlay.overlayView.findViewById(R.id.video_thumbnail_layout).performClick();
    settle();
    assertEquals(List.of("play v1", "pause", "play"), commands);
    assertEquals(R.drawable.btn_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

    // Row 0 is this phone: the screen is let go and the overlay leaves the player.
    chooseRow(0);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(remoteClient.getScreen());
    assertNull(overlay.overlayView.getParent());
  }

  @Test
  public void theLastRowOpensThePairingDialogForTheNextScreen() {
    chooseRow(2);
    TextView name = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.screen_name);
    assertEquals(activity.getString(R.string.screen_name, 2), name.getText().toString());
    assertNull(remoteClient.getScreen());
  }
}
