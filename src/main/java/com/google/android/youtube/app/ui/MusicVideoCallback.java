/*
 * Receives the answer to a music-video lookup. Each returned video id is logged and marked as a
 * music video on the controller's adapter, and failures are only logged.
 */
package com.google.android.youtube.app.ui;

import com.google.android.youtube.app.adapters.MenuControllerImpl;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.model.MusicVideo;

import java.util.List;

/* package */final class MusicVideoCallback implements Callback {

  final VideoListController controller;

  @SuppressWarnings("unchecked")
  public void onSuccess(Object request, Object response) {
    // The response must be a List of MusicVideo, and the controller's adapter must be a
    // MenuControllerImpl, or the casts throw.
    List<MusicVideo> videoList = (List<MusicVideo>) response;
    for (MusicVideo video : videoList) {
      L.debug(video.videoId + " is a music video");
      ((MenuControllerImpl) controller.adapter)
          .setMusicVideo(video.videoId);
    }
  }

  public void onError(Object request, Exception e) {
    L.warn("MusicVideosRequester failed", e);
  }

  /* package */MusicVideoCallback(VideoListController controller) {
    this.controller = controller;
  }

}
