/*
 * Sends a GET for a Uri and discards whatever comes back, for calls whose only effect is on the
 * server.
 */
package com.google.android.youtube.core.converter.http;

import android.net.Uri;

import com.google.android.youtube.core.converter.RequestConverter;
import com.google.android.youtube.core.converter.ResponseConverter;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * A plain GET of a Uri, whose answer carries nothing: the body is read to its end and dropped.
 */
public final class VoidParser implements RequestConverter, ResponseConverter {

  @Override
  public HttpUriRequest convertRequest(Object request) {
    // The request object must be a Uri; anything else fails with a ClassCastException.
    return new HttpGet(((Uri) request).toString());
  }

  @Override
  public Object convertResponse(HttpResponse response) throws IOException {
    // Reading the body to its end releases the connection for reuse. The result is always null.
    EntityUtils.consume(response.getEntity());
    return null;
  }
}
