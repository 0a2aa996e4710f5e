/*
 * Keeps only the chosen account's name in the preferences and asks the AccountManager for
 * everything else each time. Interactive sign-in stores the caller's callback as the pending one,
 * then either requests a token for the remembered account or shows the chooser dialog.
 * notifyAuthorized saves the account and auth, looks up the username through the profile fetcher
 * when one is set, and only then hands the result to the pending callback and the listeners.
 * Whichever of that completion, notifyCancelled, notifyError or clearPendingRequest runs first
 * takes the pending callback, so a later outcome finds nothing to report to.
 */
package com.google.android.youtube.core.async;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Signs the user in with an account of Android's AccountManager, remembers the account in the
 * preferences, and hands out the UserAuth (account, username, token) that authorized requests
 * carry. Interactive sign-in asks for the account with dialog 7 ({@link #createDialog}).
 */
public class UserAuthorizer {

  /**
   * This type is used to list accounts, to add an account and to invalidate tokens.
   */
  public static final String ACCOUNT_TYPE = "com.google";
  public static final String AUTH_TOKEN_TYPE = "gdata";
  /**
   * The preference holds only the account name, and a user counts as signed in only while that
   * name still matches an account on the device.
   */
  private static final String KEY_ACCOUNT = "user_account";

  private final AccountManager accountManager;
  private final SharedPreferences preferences;
  /**
   * Copy-on-write, so the notification loops iterate over a snapshot and a listener may register
   * another one without a ConcurrentModificationException.
   */
  private final List<AuthorizerListener> listeners =
      new CopyOnWriteArrayList<AuthorizerListener>();
  /**
   * Optional: while it is null, notifyAuthorized completes at once with the auth as given.
   */
  private FeedFetcher profileFetcher;
  /** The interactive authentication's callback, until its result is delivered. */
  private AuthCallback pendingCallback;

  /** The signed-in user's auth; the username is set once the profile has told it. */
  UserAuth userAuth;

  public UserAuthorizer(AccountManager accountManager, SharedPreferences preferences) {
    this.accountManager = Preconditions.checkNotNull(accountManager, "accountManager can't be null");
    this.preferences = Preconditions.checkNotNull(preferences, "preferences can't be null");
  }

  /** The fetcher of the signed-in user's UserProfile, which completes the UserAuth's username. */
  public void setProfileFetcher(FeedFetcher profileFetcher) {
    this.profileFetcher = profileFetcher;
  }

  public void addListener(AuthorizerListener listener) {
    listeners.add(listener);
  }

  /** Sends the fetcher's requests with their UserAuth, renewing the token once on a 401. */
  public FeedFetcher authorize(FeedFetcher fetcher) {
    return new RetryingRequestSender(this, fetcher);
  }

  /**
   * A remembered name whose account has been removed from the device reads as signed out, even
   * though the preference is still there.
   */
  public boolean isSignedIn() {
    return getAccount(preferences.getString(KEY_ACCOUNT, null)) != null;
  }

  public void signOut() {
    // The in-memory auth is cleared under the lock because getUsername reads it under the same
    // lock.
    preferences.edit().remove(KEY_ACCOUNT).apply();
    synchronized (this) {
      userAuth = null;
    }
  }

  /**
   * Signs in with the remembered account, or lets the user choose one in dialog 7. The result goes
   * to the callback and, on success, to the listeners.
   */
  public void authenticate(Activity activity, AuthCallback callback) {
    // The callback is stored before the account lookup so that the token path or the dialog can
    // find it. A second call replaces an earlier unfinished callback, which then hears nothing.
    synchronized (this) {
      pendingCallback = callback;
    }
    Account account = getAccount(preferences.getString(KEY_ACCOUNT, null));
    if (account != null) {
      authenticate(account, activity);
    } else {
      // Activity.showDialog goes through the activity's dialog creation, which must return
      // createDialog for id 7 or no chooser appears.
      activity.showDialog(7);
    }
  }

  /** Without asking the user: the signed-in user's auth, or onCancel when nobody is signed in. */
  public void authenticate(AuthCallback callback) {
    Account account = getAccount(preferences.getString(KEY_ACCOUNT, null));
    if (account == null) {
      // With nobody signed in, only this callback is told; the pending callback and the listeners
      // are left untouched.
      callback.onCancel();
    } else {
      // false asks the account manager not to post a notification when credentials must be
      // re-entered. With a null handler the result arrives on the main thread.
      accountManager.getAuthToken(account, AUTH_TOKEN_TYPE, null, false,
          new ProxyAuthCallback(this, callback), null);
    }
  }

  /** The account chooser (dialog 7): the accounts, then an item that adds one. */
  public Dialog createDialog(Activity activity) {
    Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
    // The array has one slot more than there are accounts; e.g. two accounts give three items,
    // positions 0 and 1 for the accounts and 2 for adding one.
    String[] items = new String[accounts.length + 1];
    for (int i = 0; i < accounts.length; i++) {
      items[i] = accounts[i].name;
    }
    items[accounts.length] = activity.getString(R.string.add_account);
    ListView list = new ListView(activity);
    list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
    list.setOnItemClickListener(new AccountSelectionListener(this, accounts, activity));
    return new AlertDialog.Builder(activity).setTitle(R.string.choose_account).setView(list)
        .setOnCancelListener(new AuthCancelListener(this, activity))
        .setOnKeyListener(new SearchKeyListener(this)).create();
  }

  void authenticate(Account account, Activity activity) {
    // This overload takes the activity, so the account manager can start its own credentials
    // screen when it needs one; the result goes to ActivityAuthCallback.
    accountManager.getAuthToken(account, AUTH_TOKEN_TYPE, null, activity,
        new ActivityAuthCallback(this, activity), null);
  }

  void addAccount(Activity activity) {
    accountManager.addAccount(ACCOUNT_TYPE, AUTH_TOKEN_TYPE, null, null, activity,
        new AddAccountCallback(this, activity), null);
  }

  Account getAccount(String name) {
    // Scans the accounts for an exact name match; a null or unknown name gives null.
    if (name != null) {
      for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
        if (account.name.equals(name)) {
          return account;
        }
      }
    }
    return null;
  }

  void cancelAuthentication(Activity activity) {
    notifyCancelled();
  }

  /** Remembers the account, then completes the UserAuth with the username from the profile. */
  void notifyAuthorized(final Activity activity, UserAuth auth) {
    // Saved before the username lookup, so isSignedIn is already true while the profile is still
    // being fetched.
    preferences.edit().putString(KEY_ACCOUNT, auth.accountName).apply();
    synchronized (this) {
      userAuth = auth;
    }
    // The profile lookup ends here: on success the pending callback is taken once and every
    // listener is told, while cancel and error go through the shared paths below.
    AuthCallback completion = new AuthCallback() {
      @Override
      public void onAuth(UserAuth completed) {
        AuthCallback callback = takePendingCallback();
        if (callback != null) {
          callback.onAuth(completed);
        }
        for (AuthorizerListener listener : listeners) {
          listener.onAuthorized(activity, completed);
        }
      }

      @Override
      public void onCancel() {
        notifyCancelled();
      }

      @Override
      public void onError(Exception exception) {
        notifyError(exception);
      }
    };
    if (profileFetcher == null) {
      completion.onAuth(auth);
    } else {
      // The completion is wrapped in UserProfileCallback and then in UiThreadCallbackDispatcher
      // with the activity.
      profileFetcher.fetch(GDataRequests.requestForProfile(auth),
          new UiThreadCallbackDispatcher(activity, new UserProfileCallback(this, completion)));
    }
  }

  /**
   * Listeners hear of cancellation, whereas notifyError below reaches only the pending callback.
   */
  void notifyCancelled() {
    AuthCallback callback = takePendingCallback();
    if (callback != null) {
      callback.onCancel();
    }
    for (AuthorizerListener listener : listeners) {
      listener.onCancelled();
    }
  }

  void notifyError(Exception exception) {
    AuthCallback callback = takePendingCallback();
    if (callback != null) {
      callback.onError(exception);
    }
  }

  synchronized void clearPendingRequest() {
    pendingCallback = null;
  }

  /**
   * Reading and clearing under one lock means a result reaches a callback at most once, even when
   * two outcomes race.
   */
  private synchronized AuthCallback takePendingCallback() {
    AuthCallback callback = pendingCallback;
    pendingCallback = null;
    return callback;
  }

  synchronized String getUsername() {
    return userAuth == null ? null : userAuth.username;
  }

  /** Blocks: drops the rejected token and asks the account manager for a new one (or null). */
  String renewAuthToken(String oldToken) {
    // The rejected token is invalidated first; otherwise the account manager could hand back the
    // same cached token.
    accountManager.invalidateAuthToken(ACCOUNT_TYPE, oldToken);
    Account account = getAccount(preferences.getString(KEY_ACCOUNT, null));
    try {
      // true lets the account manager post a notification asking the user to sign in again. The
      // call blocks, so this must not run on the main thread.
      return account == null ? null
          : accountManager.blockingGetAuthToken(account, AUTH_TOKEN_TYPE, true);
    } catch (OperationCanceledException | IOException | AuthenticatorException e) {
      // A failed renewal is logged and yields null, the same as having no account.
      L.warn("token renewal failed", e);
    }
    return null;
  }

  /** A renewed token was refused too: the account can't be used, so the user is signed out. */
  void handleUnauthorized() {
    signOut();
  }
}
