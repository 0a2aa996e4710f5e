/*
 * Converts the request to an HTTP request, executes it synchronously and reports through the
 * callback on the same thread. Non-2xx statuses become a GDataResponseException carrying the body.
 * Converter and I/O failures, that exception included, go to onError.
 */
package com.google.android.youtube.core.async;

import com.google.android.youtube.core.converter.ConverterException;
import com.google.android.youtube.core.converter.RequestConverter;
import com.google.android.youtube.core.converter.ResponseConverter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Sends a request over HTTP on the calling thread. A 2xx response goes through the response
 * converter (none: the response is null); any other status is a GDataResponseException.
 */
public final class HttpFetcher implements FeedFetcher {

  private final HttpClient httpClient;
  private final RequestConverter requestConverter;
  private final ResponseConverter responseConverter;

  public HttpFetcher(HttpClient httpClient, RequestConverter requestConverter,
      ResponseConverter responseConverter) {
    this.httpClient = httpClient;
    this.requestConverter = requestConverter;
    this.responseConverter = responseConverter;
  }

  @Override
  public void fetch(Object request, Callback callback) {
    Object result;
    try {
      HttpResponse response = httpClient.execute(requestConverter.convertRequest(request));
      HttpEntity entity = response.getEntity();
      try {
        StatusLine status = response.getStatusLine();
        // Integer division keeps the hundreds digit: 204 gives 2 and passes, while 304 or 404
        // fail.
        if (status.getStatusCode() / 100 != 2) {
          throw new GDataResponseException(status.getStatusCode(), status.getReasonPhrase(),
              entity == null ? null : EntityUtils.toString(entity));
        }
        result = responseConverter == null ? null : responseConverter.convertResponse(response);
      } finally {
        // Runs on success and failure alike, so the body is consumed even when the error path has
        // already read it or the converter threw.
        EntityUtils.consume(entity);
      }
    } catch (ConverterException | IOException e) {
      // GDataResponseException is an IOException, so HTTP error statuses are reported here too.
      callback.onError(request, e);
      return;
    }
    // Called outside the try, so an exception thrown by onSuccess reaches the caller rather than
    // turning into onError.
    callback.onSuccess(request, result);
  }
}
