/*
 * createConnection opens an HttpURLConnection with the method and timeouts set and wraps it in an
 * anonymous HttpConnection whose methods delegate to it. Reading the response code or stream is
 * what sends the request, so headers and body must be written first. recordSuccess counts only the
 * successes it is told of.
 */
package com.google.android.youtube.googlemobile.common.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Test-side HttpConnectionFactory over java.net.HttpURLConnection; counts the successes it is told of.
 */
public final class UrlConnectionFactory implements HttpConnectionFactory {
  /**
   * Public so tests can read the count directly.
   */
  public int successes;

  @Override
  public HttpConnection createConnection(String url, boolean isPost) throws IOException {
    final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setRequestMethod(isPost ? "POST" : "GET");
    // getOutputStream refuses to work without doOutput, so it is switched on only for POST.
    connection.setDoOutput(isPost);
    // A timed-out request is not closed by its caller, so the socket frees its worker in time.
    connection.setConnectTimeout(10000);
    connection.setReadTimeout(10000);
    return new HttpConnection() {
      @Override
      public void setHeader(String name, String value) {
        connection.setRequestProperty(name, value);
      }

      @Override
      public DataOutputStream openOutputStream() throws IOException {
        return new DataOutputStream(connection.getOutputStream());
      }

      @Override
      public int getResponseCode() throws IOException {
        return connection.getResponseCode();
      }

      @Override
      public long getContentLength() {
        // This is -1 when the server sent no length.
        return connection.getContentLengthLong();
      }

      @Override
      public String getResponseContentType() {
        return connection.getContentType();
      }

      @Override
      public DataInputStream getResponseStream() throws IOException {
        // HttpURLConnection.getInputStream throws for codes of 400 and above, so those responses
        // are read from the error stream instead.
        return new DataInputStream(connection.getResponseCode() < 400
            ? connection.getInputStream() : connection.getErrorStream());
      }

      @Override
      public void close() {
        connection.disconnect();
      }
    };
  }

  @Override
  public synchronized void recordSuccess(boolean success) {
    if (success) {
      successes++;
    }
  }
}
