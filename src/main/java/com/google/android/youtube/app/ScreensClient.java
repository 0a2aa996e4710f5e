/*
 * Runs each request as a ScreensTask on the given executor and reports through the Callback from
 * that executor's thread. It passes back the pairing code as the request for pair, and null for
 * getScreens. Both responses go through parseScreens, and pairing takes the first screen of a
 * non-empty list. The static helpers also build RemoteClient's requests, so both clients share the
 * URI layout and the error handling in execute.
 */
package com.google.android.youtube.app;

import android.net.Uri;

import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.ServerConfig;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.ytremote.model.PairingCode;
import com.google.android.ytremote.model.ScreenInfo;

import org.apache.http.Consts;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Pairs this phone with TV screens and lists the paired ones, through the remote-screen service
 * under the app's server ({@link ServerConfig}). The service speaks plain text, a screen being one
 * "id TAB name" line: POST remote/pair (form: device, code, name) answers the screen that shows the
 * code, or 404 when none does; GET remote/screens?device= answers the device's paired screens.
 */
public final class ScreensClient {

  private final HttpClient httpClient;
  private final Executor executor;
  /**
   * Sent with every request, so the service knows which phone pairs and whose screens to list.
   */
  private final String deviceId;

  public ScreensClient(HttpClient httpClient, Executor executor, String deviceId) {
    this.httpClient = Preconditions.checkNotNull(httpClient, "httpClient can't be null");
    this.executor = Preconditions.checkNotNull(executor, "executor can't be null");
    this.deviceId = Preconditions.checkNotNull(deviceId, "deviceId can't be null");
  }

  /** Pairs with the screen that shows the code; the response is its ScreenInfo. */
  public void pair(String screenName, PairingCode code, Callback callback) {
    HttpPost post = new HttpPost(uri("pair").toString());
    post.setEntity(form("device", deviceId, "code", code.toString(), "name", screenName));
    // The pairing code travels both in the form and as the callback's request object.
    executor.execute(new ScreensTask(post, code, callback, true));
  }

  /** The response is the List of ScreenInfo paired with this phone. */
  public void getScreens(Callback callback) {
    String uri = uri("screens").appendQueryParameter("device", deviceId).toString();
    executor.execute(new ScreensTask(new HttpGet(uri), null, callback, false));
  }

  static Uri.Builder uri(String path) {
    // The path is appended as already encoded (base URI, then remote/, then path), so each part of
    // it must need no escaping.
    return ServerConfig.baseUri().appendEncodedPath("remote/" + path);
  }

  /**
   * Takes names and values in alternating order and encodes them as UTF-8; an odd count throws
   * ArrayIndexOutOfBoundsException. Example: form("video", "abc") builds the body video=abc.
   */
  static UrlEncodedFormEntity form(String... namesAndValues) {
    List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
    for (int i = 0; i < namesAndValues.length; i += 2) {
      pairs.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
    }
    return new UrlEncodedFormEntity(pairs, Consts.UTF_8);
  }

  /** The response body; a status of 300 or more throws HttpResponseException. */
  static String execute(HttpClient httpClient, HttpUriRequest request) throws IOException {
    String body = httpClient.execute(request, new BasicResponseHandler());
    // The handler returns null for a response with no entity. Returning the empty string instead
    // lets parseScreens yield an empty list rather than fail.
    return body == null ? "" : body;
  }

  /**
   * Lines without a tab, or with the tab first (an empty id), are skipped, and the name is
   * everything after the first tab. Example: s1, tab, Den, newline, bad gives one screen, s1 named
   * Den.
   */
  static List<ScreenInfo> parseScreens(String body) {
    List<ScreenInfo> screens = new ArrayList<ScreenInfo>();
    for (String line : body.split("\n")) {
      int tab = line.indexOf('\t');
      if (tab > 0) {
        screens.add(new ScreenInfo(line.substring(0, tab), line.substring(tab + 1)));
      }
    }
    return screens;
  }

  private final class ScreensTask implements Runnable {
    private final HttpUriRequest request;
    /**
     * Handed back to the callback unchanged: the PairingCode for pair, and null for getScreens.
     */
    private final Object callbackRequest;
    private final Callback callback;
    /**
     * Set for pairing, in which case the callback gets one ScreenInfo instead of the list.
     */
    private final boolean single;

    ScreensTask(HttpUriRequest request, Object callbackRequest, Callback callback,
        boolean single) {
      this.request = request;
      this.callbackRequest = callbackRequest;
      this.callback = callback;
      this.single = single;
    }

    @Override
    public void run() {
      List<ScreenInfo> screens;
      try {
        screens = parseScreens(execute(httpClient, request));
        if (single && screens.isEmpty()) {
          // An empty pairing answer is reported through onError like a network failure, never as a
          // null screen.
          throw new IOException("no screen in the pairing response");
        }
      } catch (IOException e) {
        callback.onError(callbackRequest, e);
        return;
      }
      // This call sits outside the try, so an exception thrown by onSuccess is not turned into an
      // onError call.
      callback.onSuccess(callbackRequest, single ? screens.get(0) : screens);
    }
  }
}
