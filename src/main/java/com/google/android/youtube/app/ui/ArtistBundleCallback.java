/*
 * Fills the artist panel from an artist bundle answer. It first checks that the bundle still
 * belongs to the panel's current music video, then sets the name and biography, refills the tracks
 * list with the current track selected and scrolled into view, and refills the related artists
 * list. On failure one error message goes to all three status areas of the panel. Every field it
 * touches lives on ArtistPanel, so the panel's views must already exist.
 */
package com.google.android.youtube.app.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.model.ArtistBundle;
import com.google.android.youtube.core.model.MusicVideo;
import com.google.fndroid.youtube.R;

/**
 * A request callback listener that updates the {@link ArtistPanel} UI when the DiSCo responds with
 * an {@link ArtistBundle}.
 */
final class ArtistBundleCallback implements Callback {

  final ArtistPanel panel;

  ArtistBundleCallback(ArtistPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    L.warn("failed to get disco results for artist " + request + " : " + exception);
    // The same message goes to the related list, the tracks list and the main status, so each page
    // of the panel reports the failure.
    String message = ExceptionUtil.getErrorMessage(panel.activity, exception);
    panel.relatedPanel.showError(message, true);
    panel.tracksPanel.showError(message, true);
    panel.statusHelper.showError(message, true);
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    ArtistBundle bundle = (ArtistBundle) response;
    // A bundle is applied only when its artist id equals currentVideo.artistId. Answers that
    // arrive after loadForVideo or reset cleared currentVideo, or that belong to a different
    // artist, are dropped.
    if (panel.currentVideo == null || !bundle.artist.id.equals(panel.currentVideo.artistId)) {
      L.warn("got stale result for artist disco, ignoring");
      return;
    }

    if (panel.currentVideo == null) {
      L.warn("attempt to set artist bundle info without a music video");
      return;
    }

    TextView nameText = (TextView) panel.panelView.findViewById(R.id.name);
    nameText.setText(bundle.artist.name);
    TextView bioText = (TextView) panel.panelView.findViewById(R.id.bio);
    if (TextUtils.isEmpty(bundle.artist.biography)) {
      bioText.setText(R.string.no_bio_available);
    } else {
      // Each CRLF is doubled so single line breaks show as paragraph gaps: "A\r\nB" becomes
      // "A\r\n\r\nB".
      String formattedBio = bundle.artist.biography.replaceAll("\r\n", "\r\n\r\n");
      bioText.setText(formattedBio);
    }

    // Removes the loading message that loadArtistBundle put up.
    panel.statusHelper.hide();

    // Fill the tracks panel.
    panel.tracksAdapter.setSelectedTrack(panel.currentVideo);
    // Drops the previous artist's tracks before the new tape is added.
    panel.tracksAdapter.clear();

    if (bundle.artistTape.size() == 0) {
      panel.tracksPanel.showStatus(panel.noVideosText, false);
    } else {
      panel.tracksPanel.hideStatus();

      // current takes the index the matching track will get, read from getCount before its add. If
      // it is the third tape entry, getCount is 2 at that moment, so current is 2. It stays -1
      // when the current track is not in the tape, and then the list is not scrolled.
      int current = -1;
      for (MusicVideo video : bundle.artistTape) {
        if (video.trackId.equals(panel.currentVideo.trackId)) {
          current = panel.tracksAdapter.getCount();
        }
        panel.tracksAdapter.add(video);
      }

      if (current >= 0) {
        // Selects that row and places it 50 pixels below the top edge of the list.
        panel.tracksList.setSelectionFromTop(current, 50);
      }
    }

    // Fill the relateds panel.
    panel.relatedAdapter.clear();

    // With no related artists the list shows noRelatedText in its status area instead of rows.
    if (bundle.relatedArtists.size() == 0) {
      panel.relatedPanel.showStatus(panel.noRelatedText, false);
    } else {
      panel.relatedPanel.hideStatus();

      for (ArtistBundle.Related related : bundle.relatedArtists) {
        panel.relatedAdapter.add(related);
      }
    }
  }

}
