/*
 * Runnable posted with a delay by connectPlus1 to call it again for the same account while the +1
 * client does not yet know that account.
 */
package com.google.android.youtube.app.ui;

/* package */final class PlusRetryTask implements Runnable {

  final VideoListController controller;
  final String accountName;

  /* package */PlusRetryTask(VideoListController controller, String accountName) {
    this.controller = controller;
    this.accountName = accountName;
  }

  public void run() {
    controller.connectPlus1(accountName);
  }

}
