package com.google.android.youtube.app.ui;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.Optional;
import com.google.android.youtube.core.model.MusicVideo;

/**
 * A request callback listener that updates the {@link ArtistPanel} UI when the DiSCo responds with
 * a {@link MusicVideo}.
 */
final class DiscoArtistCallback implements Callback {

  final ArtistPanel panel;

  DiscoArtistCallback(ArtistPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    // A failure is only logged; the panel keeps its current state.
    L.warn("failed to get disco results for ID " + request + " : " + exception);
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    // An empty result means no music video matched, so the panel is not shown.
    MusicVideo video = (MusicVideo) ((Optional) response).get();
    if (video != null) {
      // Set before loading so ArtistBundleCallback accepts the matching bundle.
      panel.currentVideo = video;
      panel.showPanel();
      panel.loadArtistBundle(video.artistId);
    }
  }

}
