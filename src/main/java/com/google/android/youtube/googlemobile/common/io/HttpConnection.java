/*
 * Abstracts one HTTP request and its response behind a closeable handle, so the library does not
 * depend on a concrete transport. Callers should close it once the response has been read, for
 * instance with IoUtils.closeQuietly.
 */
package com.google.android.youtube.googlemobile.common.io;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One HTTP exchange, made by the caller's HttpConnectionFactory. Setting a header does not touch
 * the network; the response getters send the request if it has not been sent yet.
 */
public interface HttpConnection extends Closeable {
  void setHeader(String name, String value) throws IOException;

  DataOutputStream openOutputStream() throws IOException;

  int getResponseCode() throws IOException;

  long getContentLength() throws IOException;

  String getResponseContentType() throws IOException;

  DataInputStream getResponseStream() throws IOException;
}
