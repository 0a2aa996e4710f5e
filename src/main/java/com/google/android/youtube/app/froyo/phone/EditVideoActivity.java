/*
 * Runs a load and then a save through one callback. onCreate authenticates, onAuth fetches the
 * video from its edit URI, and onSuccess fills the form and enables save. saveVideo sets the
 * saving flag and sends an update, after which the same onSuccess and onError tell the save reply
 * from the load reply by that flag. The thumbnail is fetched separately through
 * EditThumbnailCallback.
 */
package com.google.android.youtube.app.froyo.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.youtube.app.YouTubeApplication;
import com.google.android.youtube.app.ui.PrivacySpinner;
import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

import java.util.Locale;

/**
 * Edits one of the user's uploads: loads it from its edit URI, shows its thumbnail, title,
 * description and privacy, and saves the changed ones.
 */
public class EditVideoActivity extends YouTubeActivity implements AuthCallback, Callback {

  private static final String EXTRA_EDIT_URI = "edit_uri";

  ImageView thumbnailView;
  private EditText titleView;
  private EditText descriptionView;
  private PrivacySpinner privacyView;
  private Button saveButton;
  private Uri editUri;
  private UserAuth userAuth;
  /**
   * False while loading, and true from the start of a save until it fails; onSuccess and onError
   * branch on it.
   */
  private boolean saving;
  private UserAuthorizer userAuthorizer;
  private GDataService gdataService;
  private CacheManager cacheManager;

  public static Intent createIntent(Context context, Video video) {
    return new Intent(context, EditVideoActivity.class).putExtra(EXTRA_EDIT_URI, video.editUri);
  }

  /** Sends the form to the video's edit URI. */
  static void saveVideo(EditVideoActivity activity) {
    // The flag is set before the request goes out, so its reply is read as a save; disabling the
    // button stops a second save while this one is pending.
    activity.saving = true;
    activity.saveButton.setEnabled(false);
    // The privacy enum's name is sent in lower case; Locale.US keeps a name such as PRIVATE from
    // getting a dotless i under Turkish case rules.
    Video.Privacy privacy = (Video.Privacy) activity.privacyView.getSelectedItem();
    activity.gdataService.updateVideo(GDataRequests.updateVideoRequest(activity.editUri,
        activity.userAuth, activity.titleView.getText().toString(),
        activity.descriptionView.getText().toString(), privacy.name().toLowerCase(Locale.US)),
        new UiThreadCallbackDispatcher(activity, activity));
  }

  @Override
  protected void onApplicationReady(YouTubeApplication application) {
    super.onApplicationReady(application);
    userAuthorizer = application.getUserAuthorizer();
    gdataService = application.getGDataService();
    cacheManager = application.getCacheManager();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.edit_video_activity);
    // The edit URI is the only key to the video; both the load and the save go to it.
    editUri = getIntent().getParcelableExtra(EXTRA_EDIT_URI);
    getActionBarHelper().setTitle(getString(R.string.edit_video_button));
    thumbnailView = (ImageView) findViewById(R.id.thumbnail);
    titleView = (EditText) findViewById(R.id.title);
    descriptionView = (EditText) findViewById(R.id.description);
    privacyView = (PrivacySpinner) findViewById(R.id.privacy);
    saveButton = getActionBarHelper().addButton(R.string.save);
    saveButton.setOnClickListener(new EditSaveClickListener(this));
    // Stays disabled until the video has loaded, so an empty form cannot be sent over the video.
    saveButton.setEnabled(false);
    // Nothing loads until authentication succeeds; a cancel or an auth error closes the screen.
    userAuthorizer.authenticate(this, this);
  }

  @Override
  public void onAuth(UserAuth userAuth) {
    this.userAuth = userAuth;
    gdataService.loadUserFeed(GDataRequests.getFeedRequest(editUri, userAuth),
        new UiThreadCallbackDispatcher(this, this));
  }

  @Override
  public void onCancel() {
    finish();
  }

  @Override
  public void onError(Exception exception) {
    ExceptionUtil.showError(this, exception);
    finish();
  }

  /** The loaded video fills the form; the saved one ends the screen. */
  @Override
  public void onSuccess(Object request, Object response) {
    if (saving) {
      Util.showToast(this, R.string.edit_video_done, Toast.LENGTH_LONG);
      finish();
      return;
    }
    Video video = (Video) response;
    titleView.setText(video.title);
    descriptionView.setText(video.description);
    if (video.privacy != null) {
      // Relies on the spinner's rows being in the Privacy enum's order, so the ordinal picks the
      // matching row; a null privacy leaves the spinner's default.
      privacyView.setSelection(video.privacy.ordinal());
    }
    if (video.thumbnailUri != null) {
      cacheManager.requestThumbnail(video.thumbnailUri,
          new UiThreadCallbackDispatcher(this, new EditThumbnailCallback(this)));
    } else {
      // With no thumbnail URI a placeholder shows at once, and no request is made.
      thumbnailView.setImageResource(R.drawable.ic_no_thumb);
    }
    saveButton.setEnabled(true);
  }

  @Override
  public void onError(Object request, Exception exception) {
    ExceptionUtil.showError(this, exception);
    // A failed save keeps the screen and re-enables save so the user can retry; a failed load
    // closes it, because there is nothing to edit.
    if (saving) {
      saving = false;
      saveButton.setEnabled(true);
    } else {
      finish();
    }
  }
}
