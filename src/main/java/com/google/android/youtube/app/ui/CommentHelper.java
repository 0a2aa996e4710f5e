/*
 * Sets up the comment section under a video: a header row holding an add-comment field is added to
 * a paged list, and a presenter fills the list's rows from the bound video's comments feed.
 * setVideo must bind a video before a comment is posted, because the posting request reads
 * currentVideo's comments URI when authorization completes. Tapping the field first runs an
 * authorization that shows dialog 19. createCommentDialog builds a dialog whose post button sends
 * its text through postComment. postComment checks the length and hands the text to a
 * PostCommentRequest, which inserts the created comment at the top of commentsAdapter.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.youtube.app.AccountStore;
import com.google.android.youtube.app.SettingsStore;
import com.google.android.youtube.app.adapters.CommentAdapter;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.ui.PagedListView;
import com.google.android.youtube.core.ui.VideoListPresenter;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

/**
 * Helper class for setting up the comment section of a UI.
 */
public final class CommentHelper implements View.OnClickListener,
    TextView.OnEditorActionListener {

  /* package */final Activity activity;
  /* package */final GDataService gdataClient;
  private final SettingsStore youTubeAuthorizer;
  private final AccountStore config;
  /* package */final Analytics analytics;

  private final PagedListView commentsList;
  private final EditText commentInput;
  private final CharSequence hint;

  /**
   * Loads pages into commentsAdapter through the client's comments requester; setVideo drives its
   * load and clear calls.
   */
  private final VideoListPresenter commentsPresenter;
  /* package */final CommentAdapter commentsAdapter;

  /* package */Video currentVideo;

  public CommentHelper(Activity activity, PagedListView commentsList, GDataService gdataClient,
      SettingsStore youTubeAuthorizer, AccountStore config, Analytics analytics,
      boolean commentsEnabled) {
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
    this.youTubeAuthorizer =
        Preconditions.checkNotNull(youTubeAuthorizer, "youTubeAuthorizer cannot be null");
    this.config = Preconditions.checkNotNull(config, "config cannot be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");

    this.commentsList = commentsList;
    // The list is passed as parent only to resolve layout parameters; with attachToRoot false the
    // row is attached by addHeaderView below.
    View commentsHeader =
        activity.getLayoutInflater().inflate(R.layout.add_comment_button, commentsList, false);
    commentInput = (EditText) commentsHeader.findViewById(R.id.add_comment);
    hint = commentInput.getHint();
    commentInput.setOnClickListener(this);
    commentsList.addHeaderView(commentsHeader);

    commentsAdapter = new CommentAdapter(activity);
    commentsPresenter =
        new VideoListPresenter(activity, commentsList, commentsAdapter,
            gdataClient.getCommentsRequester());
  }

  /**
   * Clears the views that are dependent on the video.
   */
  public void clearComment() {
    setVideo(null);
  }

  /**
   * Also serves clearComment, which passes null.
   */
  public void setVideo(Video video) {
    currentVideo = video;
    if (video != null) {
      if (video.commentsUri != null) {
        commentInput.setVisibility(View.VISIBLE);
        // One request is built for the video's comments feed.
        commentsPresenter.load(new GDataRequest[] {GDataRequests.getFeedRequest(video.commentsUri)});
      } else {
        // A video without a comments URI has comments turned off: the field is hidden and a
        // message replaces loading.
        commentInput.setVisibility(View.GONE);
        commentsList.showMessage(activity.getString(R.string.comments_disabled));
      }
    } else {
      // With no video, the field is hidden and the presenter's rows are dropped.
      commentInput.setVisibility(View.GONE);
      commentsPresenter.clear();
    }
  }

  /**
   * The same inflated EditText is handed to the post, cancel and show listeners, so all three act
   * on one field.
   */
  public Dialog createCommentDialog() {
    EditText input = (EditText) activity.getLayoutInflater().inflate(R.layout.add_comment_dialog,
        null, false);
    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setTitle(R.string.comment_dialog_title).setPositiveButton(
            activity.getString(R.string.comment_post_button), new PostCommentListener(this, input));
    builder.setNegativeButton(activity.getString(android.R.string.cancel),
        new CancelCommentListener(this, input));
    AlertDialog dialog = builder.create();
    // Five pixels of spacing on each side of the field inside the dialog.
    dialog.setView(input, 5, 5, 5, 5);
    // Shows the soft keyboard as soon as the dialog is shown
    dialog.setOnShowListener(new ShowKeyboardListener(this, input));
    return dialog;
  }

  // ---- Comment procecssing

  public void onClick(View v) {
    // Sign-in comes before commenting; on success SignInRequiredCallback shows dialog 19, and the
    // message asks the user to create a username.
    youTubeAuthorizer.authorize(activity, new SignInRequiredCallback(this, activity),
        R.string.create_username_to_post_comment_message, true);
  }

  /**
   * Posts only when a key event comes with the action. A null event returns false, so the
   * framework's default editor-action handling runs instead.
   */
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (event != null) {
      postComment(commentInput);
      commentInput.clearFocus();
      return true;
    }

    return false;
  }

  /**
   * Posts the text of the given field as a comment if it is long enough, otherwise shows an error.
   *
   * @param input The {@link EditText} containing the comment text.
   */
  /* package */void postComment(EditText input) {
    String text = input.getText().toString().trim();
    // Length is checked after trimming: " a " becomes "a" (length 1), which shows the too-short
    // error and puts "a" back in the field, while "ok" (length 2) is posted.
    if (text.length() >= 2) {
      youTubeAuthorizer.authorize(activity, new PostCommentRequest(this, text));
      // The field is emptied as soon as authorization is requested, before any reply from the
      // server.
      input.setText(null);
    } else {
      ExceptionUtil.showError(activity, R.string.comment_too_short);
      input.setText(text);
    }
  }

}
