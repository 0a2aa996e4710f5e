package com.google.android.youtube.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.android.youtube.app.SettingsStore;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.UserProfile;
import com.google.fndroid.youtube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Signing in with an account that has no username: the create-username dialog (32). */
@RunWith(RobolectricTestRunner.class)
public class UsernameTextWatcherTest {

  /** A screen whose only dialog is the create-username dialog (the host shows it without args). */
  public static class Screen extends Activity {
    SettingsStore settings;

    @Override
    protected Dialog onCreateDialog(int id) {
      return settings.createDialog(this, Bundle.EMPTY);
    }
  }

  private final List<String> created = new ArrayList<String>();
  private final List<UserAuth> signedIn = new ArrayList<UserAuth>();

  /**
   * The username service, answering after the call returns: "ann" is taken, so it suggests "ann1";
   * other names are free.
   */
  private Object gdata(String method, Object[] args) {
    GDataRequest request = (GDataRequest) args[0];
    Callback callback = (Callback) args[1];
    if (method.equals("getUsernameSuggestions")) {
      String hint = request.uri.getQueryParameter("hint");
      new Handler(Looper.getMainLooper()).post(() ->
          callback.onSuccess(request, List.of(hint.equals("ann") ? "ann1" : hint)));
    } else if (method.equals("createUsername")) {
      created.add(request.content);
      new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(request, null));
    }
    return null;
  }

  private void type(EditText field, String text) {
    field.setText(text);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  @Test
  public void okIsOnlyForAnAvailableNameWhichTheSignInThenCarries() {
    Screen activity = Robolectric.buildActivity(Screen.class).setup().get();
    AccountManager accountManager = AccountManager.get(activity);
    Account account = new Account("ann@example.com", UserAuthorizer.ACCOUNT_TYPE);
    shadowOf(accountManager).addAccount(account);
    accountManager.setAuthToken(account, UserAuthorizer.AUTH_TOKEN_TYPE, "token");
    PreferenceManager.getDefaultSharedPreferences(activity).edit()
        .putString("user_account", account.name).commit();
    UserAuthorizer authorizer = new UserAuthorizer(accountManager,
        PreferenceManager.getDefaultSharedPreferences(activity));
    authorizer.setProfileFetcher((request, callback) ->
        callback.onSuccess(request, new UserProfile.Builder().build()));
    activity.settings = new SettingsStore(authorizer,
        (GDataService) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {GDataService.class}, (proxy, method, args) -> gdata(method.getName(), args)),
        new Analytics());

    activity.settings.authorize(activity, new AuthCallback() {
      @Override
      public void onAuth(UserAuth userAuth) {
        signedIn.add(userAuth);
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onError(Exception exception) {
      }
    }, R.string.create_username_to_post_comment_message, true);
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    EditText field = (EditText) dialog.findViewById(R.id.username);
    // The account's name is taken, so the first suggestion fills the field.
    assertEquals("ann1", field.getText().toString());
    assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

    type(field, "ann");
    assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    type(field, "ann.b");
    assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    type(field, "annb");
    assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    assertTrue(signedIn.isEmpty());

    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, created.size());
    assertTrue(created.get(0), created.get(0).contains("annb"));
    assertEquals("annb", signedIn.get(0).username);
    assertEquals("token", signedIn.get(0).authToken);
  }
}
