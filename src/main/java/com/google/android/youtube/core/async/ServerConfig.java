/*
 * Builds the base URI for server requests from a system property, and falls back to a built-in
 * default when the property is unset.
 */
package com.google.android.youtube.core.async;

import android.net.Uri;

/**
 * The base URI of the servers that the app talks to (GData API, stats, captions, ads), held in
 * one place. The system property {@link #PROPERTY} points them at another server, e.g. a local
 * stand-in.
 */
public final class ServerConfig {

  public static final String PROPERTY = "app.server";

  private static final String DEFAULT_SERVER = "http://localhost";

  private ServerConfig() {
  }

  /** Read on each call, so that a changed property takes effect at once. */
  public static Uri.Builder baseUri() {
    // buildUpon gives a fresh builder on each call, so callers can append paths and queries
    // without changing what other callers get.
    return Uri.parse(System.getProperty(PROPERTY, DEFAULT_SERVER)).buildUpon();
  }
}
