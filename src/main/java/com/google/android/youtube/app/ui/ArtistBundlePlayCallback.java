package com.google.android.youtube.app.ui;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.sequence.VideoSequences;
import com.google.android.youtube.core.model.ArtistBundle;
import com.google.android.youtube.core.model.MusicVideo;
import com.google.fndroid.youtube.R;

/**
 * A request callback listener that plays the first track in the {@link ArtistBundle} for the
 * {@link ArtistPanel}.
 */
final class ArtistBundlePlayCallback implements Callback {

  final ArtistPanel panel;

  ArtistBundlePlayCallback(ArtistPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    // A failed lookup shows the error and finishes the activity.
    ExceptionUtil.showError(panel.activity, exception);
    panel.activity.finish();
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    // Plays the first entry of the artist tape, resolved by its video ID through artistRequester.
    // An artist with no tracks has nothing to play, which is shown as a failed lookup.
    if (((ArtistBundle) response).artistTape.isEmpty()) {
      ExceptionUtil.showError(panel.activity, R.string.video_not_available);
      panel.activity.finish();
      return;
    }
    MusicVideo video = ((ArtistBundle) response).artistTape.get(0);
    panel.player.load(VideoSequences.fromVideoId(panel.artistRequester, video.videoId, null), null);
  }

}
