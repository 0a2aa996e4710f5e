package com.google.android.youtube.app;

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
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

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
import java.util.Set;

/** Sign-in for an action that needs a channel username, when the account has none yet. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

  /** A screen whose only dialog is the create-username dialog (32). */
  public static class ScreenActivity extends Activity {
    SettingsStore settings;

    @Override
    protected Dialog onCreateDialog(int id) {
      return settings.createDialog(this, null);
    }
  }

  private final Set<String> takenNames = Set.of("ann", "bob");
  private final List<String> created = new ArrayList<String>();
  private final List<UserAuth> authorized = new ArrayList<UserAuth>();

  /**
   * The GData service, answering later as a server does: suggestions like the hint unless it is
   * taken, and username creation.
   */
  private Object gdata(String method, Object[] args) {
    GDataRequest request = (GDataRequest) args[0];
    Callback callback = (Callback) args[1];
    String hint = request.uri.getQueryParameter("hint");
    if (method.equals("createUsername")) {
      created.add(request.uri.toString());
    }
    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(request,
        hint == null ? null : List.of(takenNames.contains(hint) ? hint + "2" : hint)));
    return null;
  }

  @Test
  public void theUsernameDialogTakesOnlyAnAvailableNameAndCompletesTheSignIn() {
    ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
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
    GDataService gdata = (GDataService) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {GDataService.class}, (proxy, method, args) -> gdata(method.getName(), args));
    activity.settings = new SettingsStore(authorizer, gdata, new Analytics());

    activity.settings.authorize(activity, new AuthCallback() {
      @Override
      public void onAuth(UserAuth userAuth) {
        authorized.add(userAuth);
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onError(Exception exception) {
      }
    }, R.string.create_username_to_add_to_favorites_message, true);
    shadowOf(Looper.getMainLooper()).idle();

    // The account's own name is taken, so the dialog offers the first suggestion.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    EditText username = (EditText) dialog.findViewById(R.id.username);
    Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    assertEquals("ann2", username.getText().toString());
    assertTrue(ok.isEnabled());
    assertTrue(authorized.isEmpty());

    username.setText("bob");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertFalse(ok.isEnabled());

    username.setText("carol");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertTrue(ok.isEnabled());
    ok.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, created.size());
    assertEquals("carol", authorized.get(0).username);
  }
}
