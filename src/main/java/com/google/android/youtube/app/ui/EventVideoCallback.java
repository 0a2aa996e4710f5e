/*
 * Receives replies for the videos behind events. A loaded Video is added to the event adapter; on
 * failure the request is looked up in the owner's map to mark that video id unavailable.
 */
package com.google.android.youtube.app.ui;

import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.model.Video;

final class EventVideoCallback implements Callback {

  final EventListAdapter owner;

  EventVideoCallback(EventListAdapter owner) {
    this.owner = owner;
  }

  @Override
  public final void onError(Object req, Exception exception) {
    String videoId = (String) this.owner.requestTargets.get(req);
    this.owner.adapter.addUnavailableVideo(videoId);
  }

  @Override
  public final void onSuccess(Object req, Object response) {
    Video video = (Video) response;
    this.owner.adapter.addVideo(video);
  }
}
