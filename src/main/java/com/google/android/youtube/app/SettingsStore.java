/*
 * Wraps the UserAuthorizer's sign-in. The two-argument authorize passes the callback straight
 * through, while the four-argument one can wrap it in a UsernameCheck. When that check finds no
 * username, it registers itself in pendingCheck and shows dialog 32. createDialog then reads
 * pendingCheck to build the CreateUsernameDialog, and the dialog's outcome clears it again. Only
 * one check can wait at a time, because a later one overwrites the field.
 */
package com.google.android.youtube.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.google.android.youtube.app.ui.CreateUsernameDialog;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.utils.Preconditions;

/**
 * Signs the user in for an action and, when the action needs a channel username that the account
 * lacks, first has the user create one in the create-username dialog (id 32).
 */
public final class SettingsStore {

  private final UserAuthorizer userAuthorizer;
  private final GDataService gdataClient;
  private final Analytics analytics;

  /** The sign-in that waits for dialog 32, until the dialog ends. */
  UsernameCheck pendingCheck;

  public SettingsStore(UserAuthorizer userAuthorizer, GDataService gdataClient,
      Analytics analytics) {
    this.userAuthorizer =
        Preconditions.checkNotNull(userAuthorizer, "userAuthorizer can't be null");
    this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient can't be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics can't be null");
  }

  /** Signs in for an action that needs no username. */
  public void authorize(Activity activity, AuthCallback callback) {
    userAuthorizer.authenticate(activity, callback);
  }

  /**
   * Signs in for an action. When usernameRequired is set and the account has no username, dialog
   * 32 asks for one with the message (a string id whose argument is the account) and the callback
   * gets the UserAuth that carries the new username, or onCancel/onError.
   */
  public void authorize(Activity activity, AuthCallback callback, int createUsernameMessage,
      boolean usernameRequired) {
    // With usernameRequired false, this call is the same as the two-argument authorize, and
    // createUsernameMessage is ignored.
    userAuthorizer.authenticate(activity, usernameRequired
        ? new UsernameCheck(this, activity, callback, createUsernameMessage) : callback);
  }

  /**
   * Builds dialog 32 for the sign-in that waits for it, which carries the dialog's message; null
   * when none waits. The args only mark the dialog as this store's.
   */
  public Dialog createDialog(Activity activity, Bundle args) {
    // The field is read once into a local, so the null test and the use see the same check. The
    // check supplies the dialog's signed-in UserAuth and message, and it is also the dialog's
    // UsernameCreationListener.
    UsernameCheck check = pendingCheck;
    return check == null ? null : new CreateUsernameDialog(activity, gdataClient, analytics,
        check.userAuth, check.createUsernameMessage, check);
  }
}
