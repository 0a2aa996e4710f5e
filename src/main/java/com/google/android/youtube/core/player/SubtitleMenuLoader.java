/*
 * Fills the owner's track adapter from a fetched track list and opens the track dialog, or shows a
 * toast when the video has no tracks. The adapter is created once and cleared on reuse, so
 * repeated menus do not stack entries.
 */
package com.google.android.youtube.core.player;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.model.SubtitleTrack;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

import java.util.List;

final class SubtitleMenuLoader implements Callback {
  final SubtitleController owner;

  SubtitleMenuLoader(SubtitleController owner) {
    this.owner = owner;
  }

  @Override
  public void onError(Object request, Exception exception) {
    L.error("error retrieving subtitle tracks", exception);
  }

  @Override
  public void onSuccess(Object request, Object response) {
    // The request object is the video id, and each copied track is built with it for its later
    // download.
    String videoId = (String) request;
    List<SubtitleTrack> subtitleTracks = (List<SubtitleTrack>) response;
    if (0 == subtitleTracks.size()) {
      Util.showToast(owner.activity, R.string.no_subtitles, Toast.LENGTH_SHORT);
    } else {
      if (owner.trackAdapter == null) {
        owner.trackAdapter = new ArrayAdapter<SubtitleTrack>(owner.activity, android.R.layout.select_dialog_item);
      } else {
        owner.trackAdapter.clear();
      }
      // When subtitles are always shown the turn-off row is left out, so row 0 is a real track.
      if (!owner.showAlways) {
        // entry for turning subtitles off, marked by an empty language code
        owner.trackAdapter.add(new SubtitleTrack("", owner.activity.getString(R.string.turn_off_subtitles), ""));
      }
      for (int i = 0, n = subtitleTracks.size(); i < n; i++) {
        owner.trackAdapter.add(new SubtitleTrack(subtitleTracks.get(i), videoId));
      }
      owner.showTrackMenu();
    }
  }
}
