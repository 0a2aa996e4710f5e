/*
 * Takes the video URI from a SEND intent's EXTRA_STREAM, signs the user in, and collects a title,
 * description and privacy before an Uploader sends the video. onCreate keeps the upload button
 * disabled until onAuth delivers credentials; the profile answer then goes to UserProfileCallback.
 * The upload button's UploadClickListener and the cancel dialog's UploadCancelListener lead into
 * startUpload and cancelUpload. The Uploader.Listener methods report progress, and they close the
 * screen on success. The uploadPending flag, setControlsEnabled and resetUpload hold the screen in
 * one of two states: an editable form ready to upload, or a locked form while a transfer runs.
 */
package com.google.android.youtube.app.froyo.phone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.app.YouTubeApplication;
import com.google.android.youtube.app.ui.PrivacySpinner;
import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

import java.util.concurrent.Executor;

/**
 * Uploads the video that it is sent (SEND with the video's URI in EXTRA_STREAM): the user gives it
 * a title, a description and a privacy, then watches its progress and may cancel it.
 */
public class UploadActivity extends YouTubeActivity implements AuthCallback, Uploader.Listener,
    View.OnClickListener {

  /**
   * Id passed to showDialog by the cancel button and matched in createDialog to build the
   * confirmation.
   */
  private static final int DIALOG_CANCEL_UPLOAD = 25;

  Context context;
  ContentResolver contentResolver;
  Button uploadButton;
  /** True until the upload is started; set again when it is cancelled or fails. */
  boolean uploadPending;
  Uploader uploader;
  UserAuth userAuth;
  boolean isPublic;
  String username;
  TextView authorView;
  /** The video's id in the media store; -1 for a video from elsewhere. */
  long videoId;
  ImageView thumbnailView;
  Bitmap thumbnail;

  private Uri videoUri;
  private EditText titleView;
  private EditText descriptionView;
  private PrivacySpinner privacyView;
  private ProgressBar progressView;
  private Button cancelButton;
  private UserAuthorizer userAuthorizer;
  private GDataService gdataService;
  private Executor executor;

  /** Locks the form while the upload controls (progress and cancel) are enabled. */
  static void setControlsEnabled(UploadActivity activity, boolean enabled) {
    // The two groups are always set opposite to each other, so the text fields are never editable
    // while the progress bar shows.
    activity.progressView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    activity.cancelButton.setEnabled(enabled);
    activity.titleView.setEnabled(!enabled);
    activity.descriptionView.setEnabled(!enabled);
    activity.privacyView.setEnabled(!enabled);
  }

  static void setUploadPending(UploadActivity activity, boolean pending) {
    activity.uploadPending = pending;
  }

  /**
   * userAuthorizer must be set before onCreate reaches authenticate; onAuth, startUpload and
   * onUploadDone later use gdataService and executor.
   */
  @Override
  protected void onApplicationReady(YouTubeApplication application) {
    super.onApplicationReady(application);
    userAuthorizer = application.getUserAuthorizer();
    gdataService = application.getGDataService();
    executor = application.getExecutor();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.upload_activity);
    context = this;
    contentResolver = getContentResolver();
    // A SEND without EXTRA_STREAM leaves nothing to upload, so the screen closes before any view
    // is looked up.
    videoUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
    if (videoUri == null) {
      finish();
      return;
    }
    videoId = MediaStore.AUTHORITY.equals(videoUri.getAuthority())
        ? ContentUris.parseId(videoUri) : -1;

    getActionBarHelper().setTitle(getString(R.string.upload));
    thumbnailView = (ImageView) findViewById(R.id.thumbnail);
    authorView = (TextView) findViewById(R.id.author);
    titleView = (EditText) findViewById(R.id.title);
    // The title starts as the URI's last path segment, which is a file name or, for a media-store
    // URI, the numeric id.
    titleView.setText(videoUri.getLastPathSegment());
    descriptionView = (EditText) findViewById(R.id.description);
    privacyView = (PrivacySpinner) findViewById(R.id.privacy);
    progressView = (ProgressBar) findViewById(R.id.progress);
    uploadButton = (Button) findViewById(R.id.upload_button);
    uploadButton.setOnClickListener(new UploadClickListener(this));
    // The button stays disabled until onAuth supplies credentials.
    uploadButton.setEnabled(false);
    cancelButton = (Button) findViewById(R.id.cancel_button);
    cancelButton.setOnClickListener(this);
    // Starts in the ready state: nothing uploading, form editable, progress hidden and cancel
    // disabled.
    uploadPending = true;
    setControlsEnabled(this, false);
    if (videoId >= 0) {
      new ThumbnailLoadTask(this).execute();
    }
    // This activity is the AuthCallback, so the outcome arrives at onAuth, onCancel or onError.
    userAuthorizer.authenticate(this, this);
  }

  @Override
  public void onAuth(UserAuth userAuth) {
    this.userAuth = userAuth;
    // An upload can start as soon as credentials exist, without waiting for the profile; the
    // profile answer reaches UserProfileCallback on the UI thread.
    uploadButton.setEnabled(true);
    gdataService.requestProfile(GDataRequests.requestForProfile(userAuth),
        new UiThreadCallbackDispatcher(this, new UserProfileCallback(this)));
  }

  @Override
  public void onCancel() {
    finish();
  }

  @Override
  public void onError(Exception exception) {
    // A failed sign-in shows the error and then closes the screen, since nothing can be uploaded
    // without credentials.
    ExceptionUtil.showError(this, exception);
    finish();
  }

  /** A new upload of the video, with the privacy chosen now. */
  void startUpload() {
    // Only PUBLIC counts as public; any other selection, UNLISTED included, leaves isPublic false.
    isPublic = privacyView.getSelectedItem() == Video.Privacy.PUBLIC;
    // Reset so that a retry after a cancel or an error starts from zero.
    progressView.setProgress(0);
    // Each start builds a fresh Uploader; the transfer itself begins only when that Uploader's
    // upload method is given the credentials and form values.
    uploader = new Uploader(this, videoUri, executor, this);
  }

  String getVideoTitle() {
    return titleView.getText().toString();
  }

  String getDescription() {
    return descriptionView.getText().toString();
  }

  /**
   * Works whether or not an upload was ever started; with no uploader, only the form is reset.
   */
  void cancelUpload() {
    if (uploader != null) {
      // This also makes the Uploader drop any progress, done or error callback still queued, so
      // those cannot overwrite the reset state.
      uploader.cancel();
    }
    resetUpload();
  }

  /**
   * The button's label is restored and the button re-enabled, so the same video can be sent again.
   */
  private void resetUpload() {
    setUploadPending(this, true);
    setControlsEnabled(this, false);
    uploadButton.setText(R.string.upload);
    uploadButton.setEnabled(true);
  }

  @Override
  public void onUploadProgress(int percent) {
    // percent arrives on the UI thread from Uploader and is 0 whenever the video's size is
    // unknown.
    progressView.setProgress(percent);
  }

  /** The video is in the user's uploads now, which are fetched again when next shown. */
  @Override
  public void onUploadDone() {
    gdataService.clearChannelCache();
    Util.showToast(this, R.string.upload_done, Toast.LENGTH_LONG);
    finish();
  }

  @Override
  public void onUploadError(Exception exception) {
    ExceptionUtil.showError(this, exception);
    resetUpload();
  }

  /** The cancel button asks first. */
  @Override
  public void onClick(View view) {
    showDialog(DIALOG_CANCEL_UPLOAD);
  }

  @Override
  protected Dialog createDialog(int id) {
    // Any other id gives null.
    if (id == DIALOG_CANCEL_UPLOAD) {
      // Yes cancels through UploadCancelListener; No only dismisses the dialog.
      return new AlertDialog.Builder(this).setMessage(R.string.cancel_upload_confirmation)
          .setPositiveButton(android.R.string.yes, new UploadCancelListener(this))
          .setNegativeButton(android.R.string.no, null).create();
    }
    return null;
  }
}
