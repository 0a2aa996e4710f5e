/*
 * HTTP request with setters for method, body, content type and timeout, and getters for the
 * response status, length, content type and stream.
 */
package com.google.android.youtube.googlemobile.common.async;

import java.io.DataInputStream;
import java.io.InputStream;

public interface NetworkRequest extends AsyncResult {
  int getResponseCode();

  long getContentLength();

  String getResponseContentType();

  DataInputStream getResponseStream();

  void setTimeout(long timeout);

  void setBody(InputStream body);

  void setMethod(String method);

  void cancel();

  void setContentType(String contentType);
}
