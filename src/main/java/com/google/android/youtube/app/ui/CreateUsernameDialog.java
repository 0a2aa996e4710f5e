/*
 * Asks the user to pick a username, checks it against server suggestions while they type, and
 * submits it. The constructor derives a starting hint from the account name, builds the view and
 * requests suggestions that may replace the field text. Helper classes share this dialog's fields:
 * the text watcher validates input and schedules a delayed check on the main-thread handler, the
 * suggestion callback updates the status, and the submit listener creates the username. The show
 * methods keep the loading bar, status line and OK button in step.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.youtube.app.UsernameCreationListener;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

import java.util.List;
import java.util.regex.Pattern;

public final class CreateUsernameDialog extends AlertDialog {

  /**
   * Matches text made only of ASCII letters and digits, empty text included; the text watcher uses
   * it to accept input.
   */
  static final Pattern alphanumericPattern;
  /**
   * Matches any single character that is not an ASCII letter or digit, so replaceAll strips every
   * such character.
   */
  private static final Pattern nonAlphanumericPattern;
  final Activity activity;
  final UsernameCreationListener callback;
  final Analytics analytics;
  final GDataService gdataClient;
  final Handler handler;
  final View loadingBar;
  /**
   * Remembered so onStart can apply it, because the OK button may not exist yet when setOkEnabled
   * first runs.
   */
  private boolean okEnabled;
  final EditText usernameField;
  final TextView statusView;
  final String suggestedName;
  final UserAuth userAuth;
  private TextWatcher textWatcher;

  static {
    alphanumericPattern = Pattern.compile("[A-Za-z0-9]*");
    nonAlphanumericPattern = Pattern.compile("[^A-Za-z0-9]");
  }

  public CreateUsernameDialog(Activity activity, GDataService gdataClient, Analytics analytics,
      UserAuth userAuth, int createUsernameMessage, UsernameCreationListener callback) {
    super(activity);
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
    this.userAuth = Preconditions.checkNotNull(userAuth, "userAuth cannot be null");
    this.callback = Preconditions.checkNotNull(callback, "callback cannot be null");
    // The hint is the part before the first "@" with non-alphanumerics removed, e.g. a local part
    // "jo.smith" becomes "josmith"; an account name without "@" gives an empty suggested name.
    String username = userAuth.accountName;
    if (username.contains("@")) {
      username = username.split("@")[0];
    } else {
      username = "";
    }
    suggestedName = nonAlphanumericPattern.matcher(username).replaceAll("");
    // Handler on the main looper, used by the text watcher to post delayed availability checks.
    handler = new Handler(activity.getMainLooper());

    LayoutInflater inflater =
        (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View dialogView = inflater.inflate(R.layout.create_youtube_username_dialog, null);
    setView(dialogView);
    setIcon(0);

    TextView messageView = (TextView) dialogView.findViewById(R.id.create_youtube_username_message);
    // The message resource gets the full account name as its format argument and is rendered as
    // HTML.
    String message = activity.getResources().getString(createUsernameMessage, new Object [] {userAuth.accountName});
    messageView.setText(Html.fromHtml(message));

    loadingBar = dialogView.findViewById(R.id.loading_suggestions_bar);
    statusView = (TextView) dialogView.findViewById(R.id.username_status);
    usernameField = (EditText) dialogView.findViewById(R.id.username);
    // Caps input at 20 characters.
    usernameField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    usernameField.setPrivateImeOptions("nm");
    // Stays disabled until the first suggestion reply arrives; the suggestion callback re-enables
    // it when its replaceText flag is set.
    usernameField.setEnabled(false);
    setButton(DialogInterface.BUTTON_POSITIVE, this.activity.getString(R.string.ok),
        new UsernameSubmitListener(this));
    textWatcher = new UsernameTextWatcher(this);
    usernameField.addTextChangedListener(textWatcher);
    setOnCancelListener(new UsernameCancelListener(this));
    setOnDismissListener(new UsernameDismissListener(this));
    setOnKeyListener(new UsernameKeyListener(this));
    // Passing true lets the first suggestion, if any, replace the field text.
    fetchSuggestions(true);
  }

  /**
   * Uses the current field text as the hint, or the suggested name when the field is empty, then
   * shows the loading state while the request runs. The replace flag travels to the callback and
   * decides whether the reply may overwrite the field.
   */
  final void fetchSuggestions(boolean replace) {
    String hint = this.usernameField.getText().toString();
    if (TextUtils.isEmpty(hint)) {
      hint = this.suggestedName;
    }
    GDataRequest request = GDataRequests.getUsernameSuggestionsRequest(hint);
    UiThreadCallbackDispatcher callback = UiThreadCallbackDispatcher.create(this.activity, new UsernameSuggestionCallback(this, replace));
    this.gdataClient.getUsernameSuggestions(request, callback);
    showLoading();
  }

  /**
   * With changeText the first suggestion fills the field and is shown as available; the watcher is
   * detached around setText so filling the field does not start another check. An empty list in
   * that case leaves the status alone and only hides the loading bar. Otherwise the name counts as
   * available only if the first suggestion equals the typed text exactly, e.g. "josmith" against
   * "josmith"; anything else shows it as unavailable.
   */
  public final void showSuggestions(List suggestions, boolean changeText) {
    if (changeText) {
      if (suggestions.size() > 0) {
        String name = (String) suggestions.get(0);
        showAvailable(name);
        usernameField.removeTextChangedListener(textWatcher);
        usernameField.setText(name);
        usernameField.addTextChangedListener(textWatcher);
      }
    } else if (suggestions.size() > 0 && ((String) suggestions.get(0)).equals(usernameField.getEditableText().toString())) {
      showAvailable((String) suggestions.get(0));
    } else {
      usernameField.getEditableText().toString();
      showUnavailable();
    }
    loadingBar.setVisibility(View.GONE);
  }

  /**
   * Hides the status and disables OK until a reply decides the outcome.
   */
  final void showLoading() {
    loadingBar.setVisibility(View.VISIBLE);
    statusView.setVisibility(View.GONE);
    setOkEnabled(false);
  }

  final void showUnavailable() {
    setOkEnabled(false);
    loadingBar.setVisibility(View.GONE);
    statusView.setVisibility(View.VISIBLE);
    statusView.setTextColor(activity.getResources().getColor(R.color.dialog_font));
    statusView.setText(Html.fromHtml(activity.getString(R.string.username_is_unavailable_short,
          usernameField.getText().toString())));
  }

  void showError(String error) {
    statusView.setTextColor(activity.getResources().getColor(R.color.dialog_font));
    statusView.setText(error);
    statusView.setVisibility(View.VISIBLE);
    loadingBar.setVisibility(View.GONE);
    setOkEnabled(false);
  }

  private void showAvailable(String name) {
    setOkEnabled(true);
    loadingBar.setVisibility(View.GONE);
    statusView.setText(Html.fromHtml(this.activity.getString(R.string.username_is_available, name)));
    statusView.setTextColor(this.activity.getResources().getColor(R.color.positive_message_font));
    statusView.setVisibility(View.VISIBLE);
  }

  /**
   * getButton can return null before the dialog is created, so in that case only the flag is
   * stored.
   */
  final void setOkEnabled(boolean ok) {
    okEnabled = ok;
    Button button = getButton(DialogInterface.BUTTON_POSITIVE);
    if (button != null) {
      button.setEnabled(ok);
    }
  }

  @Override
  protected final void onStart() {
    super.onStart();
    // Applies the stored state now that the button exists.
    getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(okEnabled);
  }
}
