/*
 * Decides whether adult content may play and reports the outcome to an AdultContentCallback. For a
 * signed-out user, checkAdultContent shows the confirmation dialog at once. Otherwise it
 * authenticates and fetches the profile. onSuccess then shows the underage dialog, confirms
 * straight away for an account already remembered in preferences, or shows the confirmation
 * dialog. Dialog ids 5 and 6, requested through activity.showDialog, are built by createDialog,
 * and their clicks and cancels come back to this object. userAuth carries the account between
 * these steps and is cleared when each check starts.
 */
package com.google.android.youtube.core.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.UserProfile;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

import java.util.Arrays;
import java.util.List;

/**
* Utility class for handling the check of the adult content confirmation dialog.
*/
public final class AdultContentGate implements DialogInterface.OnCancelListener,
    DialogInterface.OnClickListener, AuthCallback, Callback {

  private final Activity activity;
  private final UserAuthorizer authorizer;
  private final GDataService dataClient;
  private final AdultContentCallback listener;
  private final SharedPreferences preferences;

  /**
   * Kept so onClick confirms only for a positive click that comes from the confirmation dialog.
   */
  private Dialog confirmationDialog;
  private Dialog underageDialog;
  private UserProfile userProfile;
  /**
   * Null for a signed-out check. It decides whether the do-not-show-again checkbox is offered, and
   * its account name is the entry remembered in preferences.
   */
  private UserAuth userAuth;

  public AdultContentGate(Activity activity, AdultContentCallback listener,
      SharedPreferences preferences, UserAuthorizer userAuthorizer, GDataService dataClient) {
    this.activity = Preconditions.checkNotNull(activity);
    this.listener = Preconditions.checkNotNull(listener);
    this.preferences = Preconditions.checkNotNull(preferences);
    authorizer = Preconditions.checkNotNull(userAuthorizer);
    this.dataClient = Preconditions.checkNotNull(dataClient);
  }

  /**
   * Clears the previous check's profile and auth first, so a signed-out check never reuses an
   * earlier user's account.
   */
  public void checkAdultContent() {
    userProfile = null;
    userAuth = null;

    // Without a signed-in user there is no profile to check the legal age against, so the
    // confirmation dialog is shown directly.
    if (authorizer.isSignedIn()) {
      authorizer.authenticate(activity, this);
    } else {
      activity.showDialog(5);
    }
  }

  /**
   * Builds the dialog for an id passed to activity.showDialog; any id other than 5 or 6 returns
   * null.
   */
  public Dialog createDialog(int id) {
    switch (id) {
      case 5:
        View checkBoxView = LayoutInflater.from(activity).inflate(
            R.layout.adult_content_confirmation_dialog, null);
        CheckBox checkBox = (CheckBox) checkBoxView
            .findViewById(R.id.adult_content_do_not_show_again_checkbox);
        confirmationDialog = new AlertDialog.Builder(activity)
            .setView(checkBoxView)
            .setPositiveButton(R.string.confirm, this)
            .setNegativeButton(R.string.cancel, this)
            .setOnCancelListener(this)
            .create();
        // Allow permanently not showing the confirmation dialog again only if the user is logged in
        checkBox.setVisibility(userAuth == null ? View.GONE : View.VISIBLE);
        return confirmationDialog;
      case 6:
        // The underage dialog has only a negative button, so closing it by button or by cancel
        // reports onError(null).
        underageDialog = new AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.adult_content_underage))
            .setNegativeButton(R.string.ok, this)
            .setOnCancelListener(this)
            .create();
        return underageDialog;
      default:
        return null;
    }
  }

  @Override
  public void onAuth(UserAuth userAuth) {
    this.userAuth = userAuth;
    // The profile reply goes through UiThreadCallbackDispatcher because onSuccess shows dialogs.
    dataClient.requestProfile(GDataRequests.requestForProfile(userAuth),
        new UiThreadCallbackDispatcher(activity, this));
  }

  /**
   * onCancel(), onAuth and onError(Exception) come from AuthCallback; a cancelled authentication
   * ends the check as an error with no exception.
   */
  @Override
  public void onCancel() {
    listener.onError(null);
  }

  /**
   * Only the confirmation dialog's positive button confirms; a negative button on either dialog
   * reports onError(null).
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case Dialog.BUTTON_POSITIVE:
        if (dialog == confirmationDialog) {
          CheckBox checkBox = (CheckBox) confirmationDialog
              .findViewById(R.id.adult_content_do_not_show_again_checkbox);
          // Appends ",accountName" to the stored list. Starting from "" it becomes ",alice", then
          // ",alice,bob".
          if (checkBox.isChecked()) {
            final String userId = userAuth.accountName;
            String confirmations = preferences.getString(
                "adult_content_confirmations", "");
            preferences.edit().putString("adult_content_confirmations",
                confirmations + "," + userId).commit();
          }
          listener.onConfirmed();
        }
        break;
      case Dialog.BUTTON_NEGATIVE:
        listener.onError(null);
        break;
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    listener.onError(null);
  }

  /**
   * An authentication failure goes straight to the listener with its exception.
   */
  @Override
  public void onError(Exception exception) {
    listener.onError(exception);
  }

  /**
   * A failed profile request also ends the check, carrying the request's exception.
   */
  @Override
  public void onError(Object request, Exception exception) {
    listener.onError(exception);
  }

  @Override
  public void onSuccess(Object request, Object response) {
    UserProfile userProfile = (UserProfile) response;
    this.userProfile = userProfile;
    // Only a profile that reports an age without legal age gets the underage dialog; a profile
    // with no age goes on to the remembered-confirmation check.
    if (userProfile.hasAge() && !userProfile.hasLegalAge()) {
      activity.showDialog(6);
    } else {
      final String userId = userAuth.accountName;
      // Check whether the user has permanently confirmed to view the adult content
      String confirmationsString = preferences.getString(
          "adult_content_confirmations", "");
      // Splitting ",alice,bob" gives "", "alice" and "bob". contains needs an exact match, so
      // "bob" does not match "bobby".
      List confirmationList = Arrays.asList(confirmationsString.split(","));
      if (!confirmationList.contains(userId)) {
        activity.showDialog(5);
      } else {
        listener.onConfirmed();
      }
    }
  }

}
