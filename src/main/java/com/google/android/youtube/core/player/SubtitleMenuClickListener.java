/*
 * Handles a choice in the subtitle track dialog. An empty language code clears the subtitle and
 * the saved language; any other track is requested, and its language is saved as the preference.
 */
package com.google.android.youtube.core.player;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.model.SubtitleTrack;

final class SubtitleMenuClickListener implements DialogInterface.OnClickListener {
  final SubtitleController owner;

  SubtitleMenuClickListener(SubtitleController owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which indexes trackAdapter as SubtitleMenuLoader built it, including the turn-off row.
    SubtitleTrack item = (SubtitleTrack) owner.trackAdapter.getItem(which);
    if (TextUtils.isEmpty(item.languageCode)) {
      owner.currentSubtitle = null;
      owner.controls.onSubtitleCleared();
      owner.preferences.edit().remove("subtitles_language_code").commit();
    } else {
      L.debug("requesting subtitle " + item);
      owner.subtitleRequester.requestSubtitle(item, owner.asyncCallback);
      owner.preferences.edit().putString("subtitles_language_code", item.languageCode).commit();
    }
    dialog.dismiss();
  }
}
