/*
 * Runs PlusOneButton against a UserAuthPlusOneClient backed by Robolectric's AccountManager, which
 * holds one account with a stored token. @Config makes App the application, so
 * activity.getApplication() can be cast to it. App builds the UserAuthorizer that both the client
 * and the button's sign-in flow use. Both executors run tasks inline, so client work finishes
 * before each call returns and no background thread has to be waited for. assertShows reads the
 * button's icon container and label to check what a state displays.
 */
package com.google.android.youtube.plus1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.BaseApplication;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.cache.StatsClient;
import com.google.android.youtube.core.cache.SubtitlesClient;
import com.google.fndroid.youtube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
@Config(application = PlusOneButtonTest.App.class)
public class PlusOneButtonTest {

  /** Hands the button its authorizer, as the app's application does; the rest is not asked for. */
  public static class App extends BaseApplication {
    UserAuthorizer authorizer;

    @Override
    public void onCreate() {
      super.onCreate();
      // Built after super.onCreate, from the prefs file that getPreferences returns.
      authorizer = new UserAuthorizer(AccountManager.get(this), getPreferences());
    }

    @Override
    public UserAuthorizer getUserAuthorizer() {
      return authorizer;
    }

    @Override
    public SharedPreferences getPreferences() {
      return getSharedPreferences("prefs", MODE_PRIVATE);
    }

    @Override
    public Analytics getAnalytics() {
      return null;
    }

    @Override
    public GDataService getGDataService() {
      return null;
    }

    @Override
    public StatsClient getStatsClient() {
      return null;
    }

    @Override
    public SubtitlesClient getSubtitlesClient() {
      return null;
    }
  }

  private static final Account ACCOUNT =
      new Account("viewer@example.com", UserAuthorizer.ACCOUNT_TYPE);
  private App app;
  private Activity activity;
  private PlusOneClient client;
  private PlusOneButton button;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    app = (App) activity.getApplication();
    AccountManager accountManager = AccountManager.get(app);
    shadowOf(accountManager).addAccount(ACCOUNT);
    accountManager.setAuthToken(ACCOUNT, UserAuthorizer.AUTH_TOKEN_TYPE, "token");
    // Runnable::run executes each task on the calling thread before execute returns.
    Executor now = Runnable::run;
    client = new UserAuthPlusOneClient(app.getPackageName(), app.getPackageManager(), "key",
        "client", accountManager, app.authorizer, now, now);
    button = new PlusOneButton(activity, null);
    button.init(activity, client);
  }

  private void assertShows(int icon, String text) {
    ViewGroup iconContainer = (ViewGroup) button.getChildAt(0);
    // Compares the drawable resource the icon container's background was loaded from.
    assertEquals(icon, shadowOf(iconContainer.getBackground()).getCreatedFromResId());
    // The icon container's first child stays invisible in every state checked here.
    assertEquals(View.INVISIBLE, iconContainer.getChildAt(0).getVisibility());
    assertEquals(text, ((TextView) button.getChildAt(1)).getText().toString());
  }

  @Test
  public void signedOutAsksToSignIn() {
    button.setUri(Uri.parse("http://example.com/watch?v=first"));
    assertShows(R.drawable.ic_plusone_standard_off, "Sign in to +1 this.");
    // A signed-out click asks for an account (dialog 7); the user picks the one on the device.
    button.performClick();
    // The authorizer's dialog is built and shown directly, then row 0 is clicked in the newest
    // alert dialog.
    app.authorizer.createDialog(activity).show();
    ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView())
        .performItemClick(null, 0, 0);
    shadowOf(Looper.getMainLooper()).idle();
    // Once idled, the label stops asking to sign in, while the icon stays off.
    assertShows(R.drawable.ic_plusone_standard_off, "+1 this");
  }

  @Test
  public void hasAccountOnlyForAnAccountOnTheDevice() {
    // hasAccount checks the device's accounts on each call: true for the stored name, false for
    // null and false once the account is removed.
    assertTrue(client.hasAccount(ACCOUNT.name));
    assertFalse(client.hasAccount(null));
    AccountManager.get(app).removeAccountExplicitly(ACCOUNT);
    assertFalse(client.hasAccount(ACCOUNT.name));
  }
}
