/*
 * Opens the tapped related artist through navigator.showArtist with the WATCH_RELATED referrer,
 * after logging the click and its position under the RelatedArtist category.
 */
package com.google.android.youtube.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.model.ArtistBundle;
import com.google.android.youtube.core.player.Tracker;

/**
 * Click handler for related artists sections related.
 */
final class RelatedArtistClickListener implements AdapterView.OnItemClickListener {

  final ArtistPanel panel;

  RelatedArtistClickListener(ArtistPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    if (parent != null) {
      // Items are read through the list's own adapter; a null item is ignored without logging.
      ArtistBundle.Related related = (ArtistBundle.Related) parent.getAdapter().getItem(position);
      if (related != null) {
        panel.analytics.trackVideoClick(Analytics.VideoCategory.RelatedArtist, position);
        panel.navigator.showArtist(related.id, Tracker.Referrer.WATCH_RELATED);
      }
    }
  }

}
