/*
 * Links authentication to the +1 setup of VideoListController: a signed-in account starts
 * connectPlus1 with its name, while a cancel or an error resets and disables +1.
 */
package com.google.android.youtube.app.ui;

import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.model.UserAuth;

/* package */final class UserAuthListener implements AuthCallback {

  final VideoListController controller;

  /* package */UserAuthListener(VideoListController controller) {
    this.controller = controller;
  }

  public void onAuth(UserAuth auth) {
    controller.connectPlus1(auth.accountName);
  }

  public void onCancel() {
    controller.resetPlus1();
  }

  public void onError(Exception e) {
    controller.resetPlus1();
  }

}
