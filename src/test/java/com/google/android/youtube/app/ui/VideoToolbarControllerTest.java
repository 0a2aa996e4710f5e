package com.google.android.youtube.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.youtube.app.AccountStore;
import com.google.android.youtube.app.ConfigData;
import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.RemoteClient;
import com.google.android.youtube.app.ScreensClient;
import com.google.android.youtube.app.SettingsStore;
import com.google.android.youtube.app.YouTubePlatformUtil;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.Comment;
import com.google.android.youtube.core.model.CommentBuilder;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.UserProfile;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.ui.PagedListView;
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

/** The watch screen's actions: the toolbar's share, copy URL and flag, rating, and comments. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolbarControllerTest {

  /** A watch screen whose dialogs come from the toolbar and the comments. */
  public static class WatchScreen extends Activity {
    VideoToolbarController toolbar;
    CommentHelper comments;

    @Override
    protected Dialog onCreateDialog(int id) {
      return id == 19 ? comments.createCommentDialog() : toolbar.createDialog(id);
    }
  }

  private static final Uri WATCH_URI = Uri.parse("http://127.0.0.1/watch?v=v1");

  /** The writes sent to the GData service, and what the next one fails with (null: succeeds). */
  private final List<Object[]> writes = new ArrayList<Object[]>();
  private Exception failure;

  private WatchScreen activity;
  private View infoView;
  private VideoInfoView videoInfo;

  private Object gdata(String method, Object[] args) {
    if (method.equals("getCommentsRequester") || method.equals("getPlaylistsFetcher")) {
      return (FeedFetcher) (request, callback) -> callback.onSuccess(request,
          new Page.Builder().build());
    } else if (method.equals("rateVideo") || method.equals("addComment")) {
      writes.add(args);
      Callback callback = (Callback) args[1];
      if (failure != null) {
        callback.onError(args[0], failure);
      } else {
        callback.onSuccess(args[0], method.equals("addComment")
            ? new CommentBuilder().author("ann").content("Nice video").build() : null);
      }
    }
    return null;
  }

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(WatchScreen.class).setup().get();
    activity.setContentView(R.layout.action_bar);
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
    PanelHost panelHost = (PanelHost) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {PanelHost.class}, (proxy, method, args) -> null);
    Analytics analytics = new Analytics();
    SettingsStore settings = new SettingsStore(authorizer, gdata, analytics);
    AccountStore config = new AccountStore(new ConfigData(activity.getResources()));

    infoView = activity.getLayoutInflater().inflate(R.layout.video_info, null);
    View plusOne = infoView.findViewById(R.id.plus1_button);
    ((ViewGroup) plusOne.getParent()).removeView(plusOne);
    videoInfo = new VideoInfoView(activity, infoView, analytics, panelHost, gdata, null, null,
        authorizer, (PlusOneClient) null);
    VideoActions actions = new VideoActions(activity, gdata, authorizer, settings, config,
        new RemoteClient(PairWithScreenDialogTest.httpClient(),
            Executors.newSingleThreadScheduledExecutor()),
        new ScreensClient(PairWithScreenDialogTest.httpClient(), Runnable::run, "phone"),
        analytics, videoInfo, new YouTubePlatformUtil());
    videoInfo.setActionListener(actions);
    activity.toolbar = new VideoToolbarController(activity,
        new ActionBarHelper(activity, panelHost), actions, config, infoView);
    activity.comments = new CommentHelper(activity, new PagedListView(activity, null), gdata,
        settings, config, analytics, true);
  }

  private static Video.Builder video() {
    return new Video.Builder().id("v1").title("A video").watchUri(WATCH_URI)
        .commentsUri(Uri.parse("http://127.0.0.1/comments/v1"))
        .viewCount(100).likesCount(10).dislikesCount(2);
  }

  /** The action bar's buttons: add, share, more. */
  private View barButton(int index) {
    return ((ViewGroup) activity.findViewById(R.id.action_bar_buttons)).getChildAt(index);
  }

  static View find(View view, String text) {
    if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Opens the "more" toolbar and clicks its item. */
  private Dialog clickMoreItem(int labelId) {
    barButton(2).performClick();
    Dialog toolbar = ShadowDialog.getLatestDialog();
    find(toolbar.getWindow().getDecorView(), activity.getString(labelId)).performClick();
    return toolbar;
  }

  @Test
  public void theToolbarSharesCopiesAndFlagsAPlayableVideo() {
    activity.toolbar.bindVideo(video().state(Video.State.PROCESSING).build(), null);
    assertFalse(barButton(1).isEnabled());
    activity.toolbar.bindVideo(video().build(), null);
    assertTrue(barButton(1).isEnabled());

    barButton(1).performClick();
    Intent share = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals(WATCH_URI.toString(), send.getStringExtra(Intent.EXTRA_TEXT));

    Dialog toolbar = clickMoreItem(R.string.copy_url_button_text);
    ClipboardManager clipboard =
        (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(WATCH_URI.toString(), clipboard.getPrimaryClip().getItemAt(0).getText());
    assertEquals(activity.getString(R.string.url_copied), ShadowToast.getTextOfLatestToast());
    assertFalse(toolbar.isShowing());

    assertSame(toolbar, clickMoreItem(R.string.flag));
    Intent flag = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, flag.getAction());
    assertEquals(WATCH_URI, flag.getData());
  }

  @Test
  public void aRatingCountsOnceSentAndAFailedOneIsUndone() {
    Video video = video().build();
    activity.toolbar.bindVideo(video, null);
    videoInfo.bindVideo(video);
    View like = infoView.findViewWithTag("like_button");
    View dislike = infoView.findViewWithTag("dislike_button");
    TextView counts = (TextView) infoView.findViewById(R.id.views_likes_dislikes);

    like.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, writes.size());
    assertEquals(activity.getString(R.string.num_views_likes_and_dislikes, 100, 11, 2),
        counts.getText().toString());
    assertEquals(activity.getString(R.string.rating_like), ShadowToast.getTextOfLatestToast());
    assertTrue(like.isSelected());
    assertFalse(like.isClickable());

    failure = new HttpResponseException(500, "Internal Server Error");
    dislike.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, writes.size());
    assertFalse(like.isSelected());
    assertFalse(dislike.isSelected());
    assertEquals(activity.getString(R.string.num_views_likes_and_dislikes, 100, 11, 2),
        counts.getText().toString());
  }

  /** Types the text into the comment dialog (19) and posts it. */
  private EditText postComment(String text) {
    activity.showDialog(19);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    EditText input = findEditText(dialog.getWindow().getDecorView());
    input.setText(text);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return input;
  }

  private static EditText findEditText(View view) {
    if (view instanceof EditText) {
      return (EditText) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      EditText found = findEditText(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  public void aShortCommentIsRefusedAndAPostedOneShowsFirst() {
    activity.comments.setVideo(video().build());
    EditText input = postComment(" a ");
    assertEquals(0, writes.size());
    assertEquals(activity.getString(R.string.comment_too_short), ShadowToast.getTextOfLatestToast());
    assertEquals("a", input.getText().toString());

    postComment("Nice video");
    assertEquals(1, writes.size());
    assertEquals("Nice video", ((Comment) activity.comments.commentsAdapter.getItem(0)).content);
    assertEquals(activity.getString(R.string.comment_done), ShadowToast.getTextOfLatestToast());

    failure = new HttpResponseException(403, "Forbidden");
    postComment("Another one");
    assertEquals(activity.getString(R.string.error_posting_comment_now),
        ShadowToast.getTextOfLatestToast());
  }
}
