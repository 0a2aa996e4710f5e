/*
 * One HTTP exchange, run on a RequestQueue worker thread and guarded by a watchdog that fails it
 * when the timeout passes first. Setting the callback queues the request. run then opens the
 * connection, writes any body, reads the status, length, content type and stream, and completes,
 * which enqueues the callback. Configuration is read when a worker takes the request from the
 * queue. Network calls run outside the monitor, so a cancel or the watchdog can change the state
 * meanwhile; whichever of completion, failure, timeout or cancel happens first decides the
 * outcome.
 */
package com.google.android.youtube.googlemobile.common.async;

import com.google.android.youtube.googlemobile.common.io.HttpConnection;
import com.google.android.youtube.googlemobile.common.io.IoUtils;
import com.google.android.youtube.googlemobile.common.tasks.Task;
import com.google.android.youtube.googlemobile.common.tasks.TaskScheduler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class HttpRequest extends AbstractAsyncOperation implements NetworkRequest, Runnable {
  private RequestQueue requestQueue;
  private String url;
  /**
   * Default watchdog delay, added to the scheduler clock's current time when the request starts.
   */
  private long timeout = 20000L;
  private InputStream body;
  private String method = "GET";
  private HttpConnection connection;
  private String contentType;
  private int responseCode;
  private long contentLength;
  private String responseContentType;
  private DataInputStream responseStream;

  public HttpRequest(RequestQueue requestQueue, String url) {
    this.requestQueue = requestQueue;
    this.url = url;
  }

  private synchronized long getTimeout() {
    return timeout;
  }

  @Override
  public final synchronized void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  @Override
  public final synchronized void setBody(InputStream body) {
    this.body = body;
  }

  @Override
  public final synchronized void setMethod(String method) {
    this.method = method;
  }

  @Override
  public final synchronized void cancel() {
    // Only an unfinished request is closed, so a completed or failed one keeps its response for
    // the caller.
    if (!isDone()) {
      IoUtils.closeQuietly(responseStream);
      IoUtils.closeQuietly(connection);
      super.cancel();
    }
  }

  @Override
  public final void setCallback(Task task) {
    // The callback is stored before queuing so that completion can find it even if a worker runs
    // the request at once; queuing a request that is already waiting adds nothing.
    storeCallback(task);
    requestQueue.enqueue(this);
  }

  @Override
  public final synchronized void setContentType(String contentType) {
    this.contentType = contentType;
  }

  @Override
  public final synchronized int getResponseCode() {
    checkCompleted();
    return responseCode;
  }

  @Override
  public final synchronized long getContentLength() {
    checkCompleted();
    return contentLength;
  }

  @Override
  public final synchronized String getResponseContentType() {
    checkCompleted();
    return responseContentType;
  }

  @Override
  public final synchronized DataInputStream getResponseStream() {
    checkCompleted();
    return responseStream;
  }

  public final synchronized void onTimeout() {
    // Called by the watchdog; a request that is still queued, already finished or canceled is left
    // as it is.
    if (getState() == AbstractAsyncOperation.STATE_RUNNING) {
      fail(new WatchdogException());
    }
  }

  @Override
  public final void run() {
    TaskScheduler scheduler = requestQueue.scheduler;
    WatchdogTask watchdog = new WatchdogTask(scheduler);
    watchdog.setRequest(this);
    watchdog.setDelay(getTimeout());
    watchdog.enqueue();
    DataOutputStream out = null;
    try {
      HttpConnection conn;
      InputStream requestBody;
      synchronized (this) {
        // A request cancelled while it waited in the queue is not sent.
        if (getState() == AbstractAsyncOperation.STATE_CANCELED) {
          return;
        }
        setRunning();
        // Only the exact string "POST" gives true to the connector; any other value, including
        // "post", gives false.
        boolean isPost = method.equals("POST");
        connection = requestQueue.connector.createConnection(url, isPost);
        if (contentType != null) {
          connection.setHeader("Content-Type", contentType);
        }
        if (body != null) {
          out = connection.openOutputStream();
        }
        // These copies, taken under the lock, let the blocking I/O below run without holding the
        // monitor.
        conn = connection;
        requestBody = body;
      }
      if (requestBody != null) {
        try {
          IoUtils.copy(requestBody, out);
        } finally {
          IoUtils.closeQuietly(out);
        }
      }
      int responseCode = conn.getResponseCode();
      long contentLength = conn.getContentLength();
      String responseContentType = conn.getResponseContentType();
      DataInputStream responseStream = conn.getResponseStream();

      // Only a 200 status is reported to the connector; other codes still complete the request.
      if (responseCode == HttpURLConnection.HTTP_OK) {
        requestQueue.connector.recordSuccess(true);
      }
      // If the watchdog already failed the request, the response is closed, not stored, and the
      // request stays failed.
      synchronized (this) {
        if (getState() == AbstractAsyncOperation.STATE_RUNNING) {
          this.responseCode = responseCode;
          this.contentLength = contentLength;
          this.responseContentType = responseContentType;
          this.responseStream = responseStream;
          complete();
        } else {
          IoUtils.closeQuietly(responseStream);
          IoUtils.closeQuietly(conn);
        }
      }
    } catch (Exception e) {
      // Exceptions from connecting, writing or reading fail the request unless the watchdog or a
      // cancel has already ended it.
      synchronized (this) {
        if (getState() == AbstractAsyncOperation.STATE_RUNNING) {
          fail(e);
        }
      }
    } finally {
      // Cancels the watchdog once the request has finished.
      watchdog.getResult();
    }
  }
}
