/*
 * Maps a failure to a user-facing string by walking the exception's cause chain, and shows that
 * string as a long toast. hasStatusCode lets callers branch on one HTTP status found anywhere in
 * the chain.
 */
package com.google.android.youtube.core;

import android.content.Context;
import android.widget.Toast;

import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

import org.apache.http.client.HttpResponseException;

import java.io.IOException;

/**
 * Turns exceptions into messages for the user, and shows them as toasts.
 */
public final class ExceptionUtil {

  private ExceptionUtil() {
  }

  /** True when the exception, or one of its causes, is an HTTP response with that status. */
  public static boolean hasStatusCode(Exception exception, int statusCode) {
    // Follows getCause until null, so a 401 wrapped inside other exceptions still matches
    // hasStatusCode(e, 401).
    for (Throwable t = exception; t != null; t = t.getCause()) {
      if (t instanceof HttpResponseException
          && ((HttpResponseException) t).getStatusCode() == statusCode) {
        return true;
      }
    }
    return false;
  }

  /**
   * The message for the first of: no network, an HTTP error status, a failed connection, and
   * anything else.
   */
  public static String getErrorMessage(Context context, Exception exception) {
    // Checked first: while offline, even an HTTP error reports no network.
    if (!Util.isNetworkAvailable(context)) {
      return context.getString(R.string.no_network);
    }
    // The HTTP pass runs before the IOException pass because HttpResponseException is itself an
    // IOException; in the other order every status would read as unable to connect.
    for (Throwable t = exception; t != null; t = t.getCause()) {
      if (t instanceof HttpResponseException) {
        return context.getString(R.string.error_server, ((HttpResponseException) t).getStatusCode());
      }
    }
    for (Throwable t = exception; t != null; t = t.getCause()) {
      if (t instanceof IOException) {
        return context.getString(R.string.unable_to_connect);
      }
    }
    return context.getString(R.string.error_generic);
  }

  public static void showError(Context context, Exception exception) {
    Util.showTextToast(context, getErrorMessage(context, exception), Toast.LENGTH_LONG);
  }

  public static void showError(Context context, int messageId) {
    Util.showToast(context, messageId, Toast.LENGTH_LONG);
  }
}
