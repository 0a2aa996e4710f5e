package com.google.android.youtube.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.app.AccountStore;
import com.google.android.youtube.app.ConfigData;
import com.google.android.youtube.app.RemoteClient;
import com.google.android.youtube.app.ScreensClient;
import com.google.android.youtube.app.SettingsStore;
import com.google.android.youtube.app.YouTubePlatformUtil;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.Playlist;
import com.google.android.youtube.core.model.UserProfile;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.plus1.PlusOneClient;
import com.google.fndroid.youtube.R;

import org.apache.http.client.HttpResponseException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/** Adding the watched video to a playlist or to favorites, as the video toolbar does it. */
@RunWith(RobolectricTestRunner.class)
public class VideoActionsTest {

  /** A screen that builds its dialogs from the video actions and the settings store. */
  public static class ScreenActivity extends Activity {
    VideoActions actions;
    SettingsStore settings;

    @Override
    protected Dialog onCreateDialog(int id) {
      return id == 32 ? settings.createDialog(this, null) : actions.createDialog(id);
    }
  }

  private int favoriteRequests;
  private ScreenActivity activity;

  /** The GData service: the user's playlists, and favorites that refuse a duplicate with 400. */
  private Object gdata(String method, Object[] args) throws Exception {
    if (method.equals("getPlaylistsFetcher")) {
      return (FeedFetcher) (request, callback) -> callback.onSuccess(request, new Page.Builder()
          .addEntry(playlist("Road trip")).addEntry(playlist("Jazz")).build());
    } else if (method.equals("addFavorite")) {
      Callback callback = (Callback) args[1];
      if (++favoriteRequests > 1) {
        callback.onError(args[0], new HttpResponseException(400, "Bad Request"));
      } else {
        callback.onSuccess(args[0], new Video.Builder().id("v1")
            .editUri(Uri.parse("http://127.0.0.1/favorites/v1")).build());
      }
    }
    return null;
  }

  private static Playlist playlist(String title) {
    return new Playlist.Builder().title(title)
        .contentUri(Uri.parse("http://127.0.0.1/playlists/" + title)).build();
  }

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
    AccountManager accountManager = AccountManager.get(activity);
    Account account = new Account("ann@example.com", UserAuthorizer.ACCOUNT_TYPE);
    shadowOf(accountManager).addAccount(account);
    accountManager.setAuthToken(account, UserAuthorizer.AUTH_TOKEN_TYPE, "token");
    PreferenceManager.getDefaultSharedPreferences(activity).edit()
        .putString("user_account", account.name).commit();
    UserAuthorizer authorizer = new UserAuthorizer(accountManager,
        PreferenceManager.getDefaultSharedPreferences(activity));
    authorizer.setProfileFetcher((request, callback) ->
        callback.onSuccess(request, new UserProfile.Builder().username("ann").build()));
    GDataService gdata = (GDataService) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {GDataService.class}, (proxy, method, args) -> gdata(method.getName(), args));
    Analytics analytics = new Analytics();
    activity.settings = new SettingsStore(authorizer, gdata, analytics);
    View info = activity.getLayoutInflater().inflate(R.layout.video_info, null);
    View plusOne = info.findViewById(R.id.plus1_button);
    ((ViewGroup) plusOne.getParent()).removeView(plusOne);
    VideoInfoView infoView = new VideoInfoView(activity, info, analytics, null, gdata, null, null,
        authorizer, (PlusOneClient) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {PlusOneClient.class}, (proxy, method, args) -> null));
    activity.actions = new VideoActions(activity, gdata, authorizer, activity.settings,
        new AccountStore(new ConfigData(activity.getResources())),
        new RemoteClient(PairWithScreenDialogTest.httpClient(),
            Executors.newSingleThreadScheduledExecutor()),
        new ScreensClient(PairWithScreenDialogTest.httpClient(), Runnable::run, "phone"),
        analytics, infoView, new YouTubePlatformUtil());
    activity.actions.bind(new Video.Builder().id("v1").title("A video").build(), null);
  }

  /** Opens the add-to dialog and returns its list. */
  private ListView openAddToDialog() {
    activity.actions.addToPlaylist();
    shadowOf(Looper.getMainLooper()).idle();
    return findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
  }

  private static ListView findList(View view) {
    if (view instanceof ListView) {
      return (ListView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      ListView list = findList(((ViewGroup) view).getChildAt(i));
      if (list != null) {
        return list;
      }
    }
    return null;
  }

  @Test
  public void addToDialogListsTheFixedEntriesThenThePlaylists() {
    ListView list = openAddToDialog();
    ListAdapter adapter = list.getAdapter();
    List<String> rows = new ArrayList<String>();
    for (int i = 0; i < adapter.getCount(); i++) {
      View row = adapter.getView(i, null, list);
      if (row.findViewById(R.id.title) != null) {
        rows.add(((TextView) row.findViewById(R.id.title)).getText().toString());
      }
    }
    assertEquals(List.of("Watch later", "Favorites", "New playlist", "Road trip", "Jazz"), rows);
  }

  @Test
  public void aDuplicateFavoriteIsReported() {
    for (int attempt = 0; attempt < 2; attempt++) {
      ListView list = openAddToDialog();
      list.performItemClick(null, 1, 1);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(2, favoriteRequests);
    assertEquals(activity.getString(R.string.add_favorite_duplicate),
        ShadowToast.getTextOfLatestToast());
  }
}
