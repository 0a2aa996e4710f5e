/*
 * Applies +1 results to the video list. Each result's URI is mapped back to a video id through the
 * controller's videoIdsByUri table, and the result is stored on the adapter under that id.
 */
package com.google.android.youtube.app.ui;

import android.net.Uri;

import com.google.android.plus1.PlusOneCallback;
import com.google.android.plus1.PlusOneResult;
import com.google.android.youtube.app.adapters.MenuControllerImpl;
import com.google.android.youtube.core.L;

/* package */final class PlusOneListener implements PlusOneCallback {

  final VideoListController controller;

  public void onResult(Object obj) {
    PlusOneResult result = (PlusOneResult) obj;
    Uri videoUri = result.uri;
    String videoId = (String) controller.videoIdsByUri.get(videoUri);
    // A URI missing from the table is ignored, for example after resetPlus1 or reset has cleared
    // it.
    if (videoId != null) {
      L.debug("Helper got +1 for video " + videoId);
      ((MenuControllerImpl) controller.adapter)
          .setPlusOne(videoId, result);
    }
  }

  /**
   * Errors are dropped without logging.
   */
  public void onError(Exception e) {}

  /* package */PlusOneListener(VideoListController controller) {
    this.controller = controller;
  }

}
