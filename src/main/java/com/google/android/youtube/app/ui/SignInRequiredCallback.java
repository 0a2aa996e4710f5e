/*
 * Auth callback used before commenting: once the user is authorized, it asks the owner's activity
 * to show managed dialog 19 through the deprecated showDialog call.
 */
package com.google.android.youtube.app.ui;

import android.content.Context;

import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.ui.DefaultAuthCallback;

/* package */final class SignInRequiredCallback extends DefaultAuthCallback {

  final CommentHelper owner;

  @SuppressWarnings("deprecation")
  public void onAuth(UserAuth userAuth) {
    owner.activity.showDialog(19);
  }

  /* package */SignInRequiredCallback(CommentHelper owner, Context context) {
    super(context);
    this.owner = owner;
  }

}
