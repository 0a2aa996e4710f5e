/*
 * Checks ExceptionUtil's two lookups: whether an exception or one of its causes carries a given
 * HTTP status, and which user-facing message a failure maps to. getErrorMessage takes a Context,
 * so the test runs under Robolectric with the application context.
 */
package com.google.android.youtube.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.apache.http.client.HttpResponseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ExceptionUtilTest {

  @Test
  public void findsStatusInCauses() {
    // The 401 sits one level down, as the cause of a RuntimeException; asking for 403, or asking
    // an exception with no status, gives false.
    Exception wrapped = new RuntimeException(new HttpResponseException(401, "Unauthorized"));
    assertTrue(ExceptionUtil.hasStatusCode(wrapped, 401));
    assertFalse(ExceptionUtil.hasStatusCode(wrapped, 403));
    assertFalse(ExceptionUtil.hasStatusCode(new IOException(), 401));
  }

  @Test
  public void mapsExceptionsToMessages() {
    Context context = RuntimeEnvironment.getApplication();
    // An HTTP failure's message includes its status code, a bare IOException maps to the
    // connection message, and any other exception type falls back to the generic one.
    assertEquals("The server reported an error (404).",
        ExceptionUtil.getErrorMessage(context, new HttpResponseException(404, "Not Found")));
    assertEquals("Unable to connect to the server.",
        ExceptionUtil.getErrorMessage(context, new IOException()));
    assertEquals("Something went wrong.",
        ExceptionUtil.getErrorMessage(context, new IllegalStateException()));
  }
}
