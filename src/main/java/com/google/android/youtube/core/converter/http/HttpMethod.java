/*
 * The methods GDataRequestFactory can build; GET takes its default branch.
 */
package com.google.android.youtube.core.converter.http;

/**
 * The HTTP methods of GData requests.
 */
public enum HttpMethod {
  GET,
  PUT,
  POST,
  DELETE
}
