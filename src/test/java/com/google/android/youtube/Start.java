/*
 * A Robolectric entry test that boots the app against an in-process StandInServer and prints the
 * resulting screen's text. start builds an Intent from system properties; launch seeds accounts
 * and media-player hooks before building the activity; settle runs the main looper until the app's
 * executor and the looper both stay idle. The other public statics are helpers that other tests
 * can share. player and stream read the static newestPlayer that launch's create listener sets, so
 * they work only after launch.
 */
package com.google.android.youtube;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.youtube.app.YouTubeApplication;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.player.BufferingMediaPlayer;
import com.google.android.youtube.server.StandInServer;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: runs the app in its host. Starts the server stand-in, puts the seed's accounts on the
 * device, starts the manifest's launcher (or the screen that start.activity, start.extras
 * (k=v,...; a value with :// is a Uri, true/false a boolean, digits an int) and start.data
 * name; start.account picks that account in the account chooser) and prints what the screen
 * shows.
 * Run with: mvn -q test -Dtest=Start [-Dstart.activity=...] [-Dstart.extras=...] [-Dstart.data=...]
 * [-Dstart.account=...]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void start() throws Exception {
    StandInServer server = new StandInServer();
    server.start();
    // The finally block stops the server even when launching or printing throws.
    try {
      String name = System.getProperty("start.activity",
          "com.google.android.youtube.app.froyo.phone.HomeActivity");
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
      String data = System.getProperty("start.data", "");
      // Setting data also sets the action to VIEW, as tapping a link would.
      if (!data.isEmpty()) {
        intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
      }
      // Pairs without '=' are skipped, and split with limit 2 keeps later '=' in the value, so
      // q=a=b gives key q and value a=b. Types are tried in order: Uri, boolean, int, else string,
      // so "007" becomes int 7.
      for (String extra : System.getProperty("start.extras", "").split(",")) {
        if (extra.contains("=")) {
          String[] keyValue = extra.split("=", 2);
          String value = keyValue[1];
          if (value.contains("://")) {
            intent.putExtra(keyValue[0], Uri.parse(value));
          } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(keyValue[0], Boolean.parseBoolean(value));
          } else if (value.matches("-?\\d+")) {
            intent.putExtra(keyValue[0], Integer.parseInt(value));
          } else {
            intent.putExtra(keyValue[0], value);
          }
        }
      }
      Activity activity = launch(server, intent);
      // Runs after launch, so the account chooser, if the activity opened one, is the latest
      // dialog.
      chooseAccount(System.getProperty("start.account", ""));
      System.out.println("== " + activity.getClass().getSimpleName());
      System.out.print(texts(activity.getWindow().getDecorView()));
      // Only the most recent dialog is printed, and only while it is still showing.
      Dialog dialog = ShadowDialog.getLatestDialog();
      if (dialog != null && dialog.isShowing()) {
        System.out.println("== dialog");
        System.out.print(texts(dialog.getWindow().getDecorView()));
      }
    } finally {
      server.stop();
    }
  }

  /**
   * Signs the seed's accounts in to the device, has the player play the streams, starts the
   * activity and lets it load from the server.
   */
  public static Activity launch(StandInServer server, Intent intent) throws Exception {
    AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
    // Each seed entry maps an account name to its auth token; setAuthToken caches the token, so a
    // later getAuthToken for that type can return it directly.
    for (Map.Entry<String, String> account : server.accounts().entrySet()) {
      Account a = new Account(account.getKey(), UserAuthorizer.ACCOUNT_TYPE);
      shadowOf(accountManager).addAccount(a);
      accountManager.setAuthToken(a, UserAuthorizer.AUTH_TOKEN_TYPE, account.getValue());
    }
    // Records every MediaPlayer as it is created so that player() and stream() reach the newest
    // one; each data source gets its MP4 duration and no preparation delay.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> newestPlayer = player);
    ShadowMediaPlayer.setMediaInfoProvider(
        source -> new ShadowMediaPlayer.MediaInfo(durationMillis(source), 0));
    // the phone's sticky connectivity broadcast, which starts the buffering player's download
    Context app = RuntimeEnvironment.getApplication();
    // Being sticky, the broadcast is also delivered to receivers that register later, e.g. in
    // onCreate.
    app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(
        ConnectivityManager.EXTRA_NETWORK_INFO, ((ConnectivityManager) app.getSystemService(
            Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()));
    // setup runs create, start, postCreate, resume and visible; the intent's component names the
    // class, so callers set it only in the Intent.
    Activity activity = Robolectric.buildActivity(
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
        .setup().get();
    // Lets the activity's first loads from the server finish before the caller looks at the
    // screen.
    settle();
    return activity;
  }

  /** Picks the account in the account chooser, if it shows, as the user would. */
  public static void chooseAccount(String account) throws InterruptedException {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // With no showing dialog, or a dialog without a list, list stays null and the loop does
    // nothing.
    AdapterView<?> list = dialog != null && dialog.isShowing()
        ? list(dialog.getWindow().getDecorView()) : null;
    for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
      // Items are compared with equals, so they must be the account names themselves; every
      // matching row is clicked, each followed by a settle.
      if (account.equals(list.getAdapter().getItem(i))) {
        list.performItemClick(null, i, i);
        settle();
      }
    }
  }

  /** The view under view that shows the text, or null: what a user taps by its label. */
  public static View find(View view, String text) {
    // Depth-first, children in order; the first exact, case-sensitive match wins, and hidden views
    // are searched too.
    if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The first list under view, e.g. a dialog's. */
  public static AdapterView<?> list(View view) {
    // The view itself counts, so passing a list returns that list.
    if (view instanceof AdapterView) {
      return (AdapterView<?>) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      AdapterView<?> list = list(((ViewGroup) view).getChildAt(i));
      if (list != null) {
        return list;
      }
    }
    return null;
  }

  /** Covers the activity and shows it again, as the phone does: pause, stop, start, resume. */
  public static void coverAndShow(Activity activity) throws InterruptedException {
    // A bare Instrumentation only calls the lifecycle callbacks on the activity; the settle
    // between stop and start lets the work posted on stop run before the activity comes back.
    Instrumentation host = new Instrumentation();
    host.callActivityOnPause(activity);
    host.callActivityOnStop(activity);
    settle();
    host.callActivityOnStart(activity);
    host.callActivityOnResume(activity);
    settle();
  }

  /** Runs the main looper until the app's background work has been quiet for a while. */
  public static void settle() throws InterruptedException {
    // getExecutor must return a ThreadPoolExecutor, or this cast throws ClassCastException.
    ThreadPoolExecutor executor = (ThreadPoolExecutor)
        ((YouTubeApplication) RuntimeEnvironment.getApplication()).getExecutor();
    int quiet = 0;
    // Each round advances the main looper by 50 ms and sleeps 20 ms of real time so executor
    // threads can run. The loop ends after 10 rounds in a row with no active task and an idle
    // looper, or after 200 rounds, about 4 s of sleep and 10 s of looper time.
    for (int i = 0; i < 200 && quiet < 10; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(20);
      quiet = executor.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()
          ? quiet + 1 : 0;
    }
  }

  /** The texts of the visible views, a line each; a list's rows are each a line. */
  public static String texts(View view) {
    StringBuilder out = new StringBuilder();
    // An invisible or gone view drops its whole subtree; views that are off screen or covered
    // still print.
    if (view.getVisibility() != View.VISIBLE) {
      return "";
    }
    // Lists are read from the adapter, not from their child views, so rows scrolled out of sight
    // also appear; each row is built fresh with getView(i, null, list) and its lines are joined
    // with |.
    if (view instanceof AdapterView) {
      AdapterView<?> list = (AdapterView<?>) view;
      for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
        String row = texts(list.getAdapter().getView(i, null, list)).trim();
        if (!row.isEmpty()) {
          out.append("  * ").append(row.replace('\n', '|')).append('\n');
        }
      }
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.append(texts(((ViewGroup) view).getChildAt(i)));
      }
    } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.append(((TextView) view).getText()).append('\n');
    }
    return out.toString();
  }

  /**
   * Written by launch's create listener, it holds the last MediaPlayer built; it is null until a
   * player is created.
   */
  private static MediaPlayer newestPlayer;

  /** Plain HTTP only: the platform's own org.apache.http classes break the SSL factory. */
  public static HttpClient httpClient() {
    // Only the http scheme is registered, so https URLs have no socket factory and fail.
    return HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(
        RegistryBuilder.<ConnectionSocketFactory>create()
            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
  }

  /** What the server now answers at the URL, read back through its API. */
  public static String read(String url) throws Exception {
    // Decodes as UTF-8 whatever charset the response declares; try-with-resources closes the
    // stream.
    try (InputStream in = new URL(url).openStream()) {
      return new String(in.readAllBytes(), "UTF-8");
    }
  }

  /** The newest media player: the one that plays now. */
  public static MediaPlayer player() {
    return newestPlayer;
  }

  /** The URL that the newest player plays. */
  public static String stream() throws Exception {
    // Valid only once a player has been created and given a data source.
    return path(shadowOf(newestPlayer).getDataSource());
  }

  private static String path(DataSource source) throws Exception {
    // Robolectric's DataSource keeps the path in a private field named dataSource, read here by
    // reflection.
    Field field = DataSource.class.getDeclaredField("dataSource");
    field.setAccessible(true);
    String path = (String) field.get(source);
    if (newestPlayer instanceof BufferingMediaPlayer) {
      // its source is the temp file that it has yet to download: the stream that it names
      field = BufferingMediaPlayer.class.getDeclaredField("sourceUri");
      field.setAccessible(true);
      // String.valueOf turns a null sourceUri into the text "null" instead of throwing.
      path = String.valueOf(field.get(newestPlayer));
    }
    return path;
  }

  /** The duration that the stream's MP4 header (mvhd) gives; 0 if it has none. */
  private static int durationMillis(DataSource source) {
    try {
      String path = path(source);
      // Only the first 4096 bytes are read, so mvhd must lie near the start of the file, with moov
      // ahead of mdat.
      byte[] head = new byte[4096];
      int n;
      if (path.startsWith("http")) {
        try (InputStream in = new URL(path).openStream()) {
          n = in.readNBytes(head, 0, head.length);
        }
      } else {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
          // read returns -1 on an empty file, so it is clamped to 0 to keep the String constructor
          // below from throwing.
          n = Math.max(0, file.read(head));
        }
      }
      // ISO-8859-1 maps each byte to one char, so indexes in text equal byte offsets in head.
      String text = new String(head, 0, n, "ISO-8859-1");
      int mvhd = text.indexOf("mvhd");
      // In an mvhd box of version 0, the 4-byte type is followed by version and flags (4 bytes),
      // then the creation and modification times (4 bytes each). So mvhd+16 holds the timescale,
      // and the next int holds the duration in timescale units.
      ByteBuffer box = ByteBuffer.wrap(head, mvhd + 16, 8);
      int timescale = box.getInt();
      // Multiplying by 1000L avoids int overflow: timescale 1000 and duration 3,000,000 gives
      // 3,000,000 ms. A timescale of 0 throws ArithmeticException, which the catch turns into 0.
      return (int) (box.getInt() * 1000L / timescale);
    } catch (Exception e) {
      return 0;
    }
  }
}
