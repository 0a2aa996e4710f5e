/*
 * Starts a JDK HttpServer on a free loopback port that answers anything under /feeds/api/videos
 * with a one-entry Atom feed and logs each request URI, then names that server in the
 * ServerConfig.PROPERTY system property. A GDataCacheLoader is built with an inline executor, an
 * HttpClient limited to plain HTTP, the wall clock and an XmlParser, and is initialized with
 * device and user authorizers before any fetcher is taken from it. A search is fetched over HTTP
 * and parsed, and a request for the found video is then answered with no second HTTP call. The
 * After method stops the server and clears the property so later tests do not inherit it.
 */
package com.google.android.youtube.core.cache;

import static org.junit.Assert.assertEquals;

import android.accounts.AccountManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.youtube.core.async.BlockingCallback;
import com.google.android.youtube.core.async.DeviceAuthorizer;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.ServerConfig;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.SafeSearch.SafeSearchMode;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GData calls go over HTTP, to the server that the config setting names, into model objects. */
@RunWith(RobolectricTestRunner.class)
public class GDataCacheLoaderTest {

  /**
   * One entry holding just the two fields the test asserts: a title and a video id inside
   * media:group.
   */
  private static final String FEED = "<feed xmlns=\"http://www.w3.org/2005/Atom\">"
      + "<entry><title>Cats at play</title><media:group><yt:videoid>cat1</yt:videoid>"
      + "</media:group></entry></feed>";

  /**
   * Path and query of each request in arrival order; the final assertion requires exactly one.
   */
  private final List<String> served = new ArrayList<String>();
  private HttpServer server;

  @After
  public void stopServer() {
    // A delay of 0 makes stop return without waiting for open exchanges.
    server.stop(0);
    System.clearProperty(ServerConfig.PROPERTY);
  }

  @Test
  public void aSearchIsFetchedParsedAndItsVideosCached() throws Exception {
    // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/feeds/api/videos", exchange -> {
      served.add(exchange.getRequestURI().toString());
      byte[] body = FEED.getBytes(StandardCharsets.UTF_8);
      // The length sent in the headers is the byte count of the UTF-8 body, not the character
      // count of FEED.
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    // getAddress().getPort() gives the port actually bound, since 0 was asked for.
    System.setProperty(ServerConfig.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

    Context context = RuntimeEnvironment.getApplication();
    // Plain HTTP only: the SSL classes of android-all clash with those of httpclient.
    PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
        RegistryBuilder.<ConnectionSocketFactory>create()
            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
    // Runnable::run makes each task the loader submits run on the calling thread.
    GDataCacheLoader service = new GDataCacheLoader(context, Runnable::run,
        HttpClients.custom().setConnectionManager(connections).build(),
        System::currentTimeMillis, new XmlParser(), false, true, new HashSet<Object>());
    service.initialize(new DeviceAuthorizer("device"), new UserAuthorizer(
        AccountManager.get(context), PreferenceManager.getDefaultSharedPreferences(context)),
        GDataRequest.Version.V2);

    BlockingCallback search = new BlockingCallback();
    // The served URI below shows how the arguments reach the server: the query, the time filter
    // and the safe-search mode become the q, time and safeSearch parameters.
    service.getSearchFetcher().fetch(GDataRequests.forSearch("cats",
        GDataRequests.TimeFilter.TODAY, SafeSearchMode.STRICT), search);
    Video found = ((Page<Video>) search.getResult()).entries.get(0);
    assertEquals("cat1", found.id);
    assertEquals("Cats at play", found.title);

    // The page's videos were cached one by one, so the video is not fetched again.
    BlockingCallback video = new BlockingCallback();
    // served still holds only the search, so this video came from what the search put in the
    // cache.
    service.requestVideo(GDataRequests.getVideoRequest("cat1"), video);
    assertEquals("Cats at play", ((Video) video.getResult()).title);
    assertEquals(List.of("/feeds/api/videos?q=cats&time=today&safeSearch=strict"), served);
  }
}
