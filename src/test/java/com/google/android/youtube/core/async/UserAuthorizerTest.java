/*
 * Signs an account in through UserAuthorizer on Robolectric's account manager, then wraps a
 * scripted server with authorizer.authorize and records each token the server receives. The server
 * accepts only acceptedToken and, on any refusal, stores token2 in the account manager before
 * answering 401, so a renewal can pick up the new token. In the first fetch token1 is refused and
 * the retry with token2 succeeds; in the second the accepted token is changed so both are refused,
 * the retries stop after one, and the user ends up signed out.
 */
package com.google.android.youtube.core.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.youtube.core.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-in through the account manager, and the token renewal of authorized requests. */
@RunWith(RobolectricTestRunner.class)
public class UserAuthorizerTest {

  /**
   * Tokens in the order the server saw them, across both fetches.
   */
  private final List<String> sentTokens = new ArrayList<String>();
  /**
   * Changing this between fetches lets the same server first accept the renewed token and later
   * refuse it.
   */
  private String acceptedToken = "token2";
  private final List<Object> results = new ArrayList<Object>();

  @Test
  public void a401RenewsTheTokenAndRetriesOnce() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final AccountManager accountManager = AccountManager.get(activity);
    final Account account = new Account("ann@example.com", UserAuthorizer.ACCOUNT_TYPE);
    shadowOf(accountManager).addAccount(account);
    accountManager.setAuthToken(account, UserAuthorizer.AUTH_TOKEN_TYPE, "token1");
    UserAuthorizer authorizer = new UserAuthorizer(accountManager,
        PreferenceManager.getDefaultSharedPreferences(activity));
    // The main looper is run before checking isSignedIn, since the sign-in result is delivered
    // there.
    authorizer.authenticate(account, activity);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(authorizer.isSignedIn());

    // The server refuses every token but the accepted one; the account manager hands out token2
    // after a refusal.
    FeedFetcher server = new FeedFetcher() {
      @Override
      public void fetch(Object request, Callback callback) {
        // Read from the request that reaches the server, so it shows which token the authorizing
        // wrapper put into the request it passed on.
        String token = ((GDataRequest) request).userAuth.authToken;
        sentTokens.add(token);
        if (token.equals(acceptedToken)) {
          callback.onSuccess(request, "page");
        } else {
          // Stored before the error is reported, so a token fetched while handling the 401 is
          // already token2.
          accountManager.setAuthToken(account, UserAuthorizer.AUTH_TOKEN_TYPE, "token2");
          callback.onError(request, new GDataResponseException(401, "Unauthorized", null));
        }
      }
    };
    Callback callback = new Callback() {
      @Override
      public void onSuccess(Object request, Object response) {
        results.add(request);
        results.add(response);
      }

      @Override
      public void onError(Object request, Exception exception) {
        results.add(request);
        results.add(exception);
      }
    };
    FeedFetcher authorized = authorizer.authorize(server);
    // Built from the authorizer's userAuth while token1 is stored.
    GDataRequest request = GDataRequests.forUploads(authorizer.userAuth);
    authorized.fetch(request, callback);
    // Exactly two sends: one refusal and one retry, after which the caller gets the original
    // request object and the page.
    assertEquals(List.of("token1", "token2"), sentTokens);
    assertSame(request, results.get(0));
    assertEquals("page", results.get(1));

    // A renewed token that is refused too ends the retries and signs the user out.
    acceptedToken = "token3";
    authorized.fetch(request, callback);
    // The second fetch again starts with token1, then token2, and stops there; results[2] and
    // results[3] are this fetch's request and its 401 error.
    assertEquals(List.of("token1", "token2", "token1", "token2"), sentTokens);
    assertTrue(ExceptionUtil.hasStatusCode((Exception) results.get(3), 401));
    assertFalse(authorizer.isSignedIn());
  }
}
