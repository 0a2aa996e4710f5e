package com.google.android.youtube.core.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.google.android.youtube.core.player.mp4.SampleTableParserTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BufferingMediaPlayerTest {

  @Test
  public void downloadsTheFileReadsItsSampleTableThenPlays() throws Exception {
    byte[] mp4 = SampleTableParserTest.smallMp4();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/stream.mp4", exchange -> {
      exchange.sendResponseHeaders(200, mp4.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(mp4);
      }
    });
    server.start();
    try {
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2400, 0));
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      ConnectivityManager connectivity =
          (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
      activity.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
          .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connectivity.getActiveNetworkInfo()));
      BufferingMediaPlayer player = new BufferingMediaPlayer(1000, 2000);
      List<MediaPlayer> prepared = new ArrayList<MediaPlayer>();
      player.setOnPreparedListener(prepared::add);

      player.setDataSource(activity, Uri.parse("http://127.0.0.1:"
          + server.getAddress().getPort() + "/stream.mp4"));
      player.prepareAsync();
      for (int i = 0; i < 100 && prepared.isEmpty(); i++) {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
      }
      assertEquals(1, prepared.size());
      assertTrue(player.isPlaying());
      assertEquals(324, player.offsetForTime(2500));
    } finally {
      server.stop(0);
    }
  }
}
