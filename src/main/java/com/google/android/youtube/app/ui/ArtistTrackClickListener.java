/*
 * Opens the tapped row of the artist tracks list as a video, after logging the click with its list
 * position under the ArtistTracks category.
 */
package com.google.android.youtube.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.model.MusicVideo;
import com.google.android.youtube.core.player.Tracker;

/**
 * Click handler for tracks sections related.
 */
final class ArtistTrackClickListener implements AdapterView.OnItemClickListener {

  final ArtistPanel panel;

  ArtistTrackClickListener(ArtistPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    if (parent != null) {
      // The item comes from the list's own adapter; a null item logs nothing and opens nothing.
      MusicVideo musicVideo = (MusicVideo) parent.getAdapter().getItem(position);
      if (musicVideo != null) {
        panel.analytics.trackVideoClick(Analytics.VideoCategory.ArtistTracks, position);
        panel.navigator.showVideo(musicVideo.videoId, false,
            Tracker.Referrer.WATCH_RELATED_MUSIC_VIDEO);
      }
    }
  }

}
