/*
 * Serialises the Atom metadata on the calling thread in upload, then does the network work on the
 * given executor. That work opens the video through the activity's ContentResolver and streams a
 * multipart/related POST, reporting through runOnUiThread. cancel may come from the UI thread at
 * any time. Its volatile flag stops the copy loop and silences every later callback. Disconnecting
 * the recorded connection, once one is open, breaks off the request. Each instance carries one
 * upload's entry and credentials and is itself the Runnable that the executor runs.
 */
package com.google.android.youtube.app.froyo.phone;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.ServerConfig;
import com.google.android.youtube.core.model.UserAuth;

import org.apache.http.client.HttpResponseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

/**
 * Sends one video to the signed-in user's uploads: one POST to /feeds/api/users/default/uploads
 * whose multipart/related body holds the Atom entry of its metadata, then its bytes. The listener
 * hears of the progress on the UI thread.
 */
final class Uploader implements Runnable {

  /** Told on the UI thread; nothing more once the upload is cancelled. */
  interface Listener {
    void onUploadProgress(int percent);

    void onUploadDone();

    void onUploadError(Exception exception);
  }

  /**
   * Serves as both the read buffer size and the chunk size when the length is unknown.
   */
  private static final int BLOCK_SIZE = 16 * 1024;
  /**
   * Separates the two body parts, so it must not occur inside the entry or the video bytes.
   */
  private static final String BOUNDARY = "upload-boundary-7b1c";

  private final Activity activity;
  private final Uri videoUri;
  private final Executor executor;
  private final Listener listener;
  private UserAuth userAuth;
  private String entry;
  /**
   * Written by cancel on the UI thread and read on the worker thread, hence volatile.
   */
  private volatile boolean cancelled;
  private volatile HttpURLConnection connection;

  Uploader(Activity activity, Uri videoUri, Executor executor, Listener listener) {
    this.activity = activity;
    this.videoUri = videoUri;
    this.executor = executor;
    this.listener = listener;
  }

  /**
   * The metadata is fixed at this call, so later edits to the form don't reach this upload. false
   * sends "private", never unlisted.
   */
  void upload(UserAuth userAuth, String title, String description, boolean isPublic) {
    this.userAuth = userAuth;
    entry = GDataRequests.updateVideoRequest(uploadsUri(), userAuth, title, description,
        isPublic ? "public" : "private").content;
    executor.execute(this);
  }

  void cancel() {
    // Set before disconnecting, so the IOException that the disconnect may cause reaches tell
    // already suppressed.
    cancelled = true;
    // Copied to a local because the worker may set the field between the null check and the call.
    HttpURLConnection c = connection;
    if (c != null) {
      c.disconnect();
    }
  }

  private static Uri uploadsUri() {
    return ServerConfig.baseUri().appendEncodedPath("feeds/api/users/default/uploads").build();
  }

  @Override
  public void run() {
    try {
      ContentResolver resolver = activity.getContentResolver();
      InputStream in = resolver.openInputStream(videoUri);
      long size = size(resolver);
      String type = resolver.getType(videoUri);
      // First part: the Atom entry; then the header of the second part, whose type is the
      // provider's type, or video/mp4 when the provider gives none.
      byte[] head = ("--" + BOUNDARY + "\r\nContent-Type: application/atom+xml; charset=UTF-8"
          + "\r\n\r\n" + entry + "\r\n--" + BOUNDARY + "\r\nContent-Type: "
          + (type != null ? type : "video/mp4") + "\r\n\r\n").getBytes("UTF-8");
      // Closing delimiter: the boundary followed by two dashes.
      byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
      HttpURLConnection post = open(uploadsUri().toString(),
          "multipart/related; boundary=" + BOUNDARY);
      // With a known size, the exact Content-Length goes out: for a 1,000,000-byte video it is
      // head.length + 1,000,000 + tail.length. Otherwise the body is sent in 16 KB chunks.
      if (size >= 0) {
        post.setFixedLengthStreamingMode(head.length + size + tail.length);
      } else {
        post.setChunkedStreamingMode(BLOCK_SIZE);
      }
      OutputStream out = post.getOutputStream();
      out.write(head);
      byte[] block = new byte[BLOCK_SIZE];
      long sent = 0;
      int n;
      // cancelled is checked before each read, so a cancel stops the copy within one block.
      while (!cancelled && (n = in.read(block)) >= 0) {
        out.write(block, 0, n);
        sent += n;
        // Counts video bytes only, not the head or tail: after 3 blocks (49,152 bytes) of a
        // 98,304-byte file this gives 50. An unknown (-1) or zero size gives 0 throughout.
        final int percent = size > 0 ? (int) (sent * 100 / size) : 0;
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // A progress post queued before a cancel is dropped when it runs.
            if (!cancelled) {
              listener.onUploadProgress(percent);
            }
          }
        });
      }
      in.close();
      out.write(tail);
      int status = post.getResponseCode();
      // Any status outside 200–299 becomes an HttpResponseException, which is an IOException, so
      // it ends in the same catch and error report.
      if (status / 100 != 2) {
        throw new HttpResponseException(status, post.getResponseMessage());
      }
      post.disconnect();
      tell(null);
    } catch (IOException e) {
      tell(e);
    }
  }

  /** The size in bytes: a file's length, or the size that its provider tells; -1 if unknown. */
  private long size(ContentResolver resolver) {
    if (ContentResolver.SCHEME_FILE.equals(videoUri.getScheme())) {
      // A file URI is measured on disk; File.length gives 0 for a missing file.
      return new File(videoUri.getPath()).length();
    }
    // Any other URI asks its provider for OpenableColumns.SIZE; no cursor or no row means the size
    // is unknown.
    Cursor cursor = resolver.query(videoUri, new String[] {OpenableColumns.SIZE}, null, null, null);
    try {
      return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  private HttpURLConnection open(String uri, String contentType) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
    // Recorded before configuration, so cancel can disconnect it from this point on.
    connection = c;
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", contentType);
    c.setRequestProperty("GData-Version", "2");
    // An OAuth2 token is sent as Bearer; any other auth method is sent as a GoogleLogin token.
    c.setRequestProperty("Authorization", userAuth.authMethod == UserAuth.AuthMethod.OAUTH2
        ? "Bearer " + userAuth.authToken : "GoogleLogin auth=" + userAuth.authToken);
    return c;
  }

  /** Done (null) or failed, unless cancelled. */
  private void tell(final Exception exception) {
    // The check runs on the UI thread, after any cancel there has already set the flag.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (cancelled) {
          return;
        }
        if (exception == null) {
          listener.onUploadDone();
        } else {
          listener.onUploadError(exception);
        }
      }
    });
  }
}
