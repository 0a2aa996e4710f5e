package com.google.android.youtube.core.player;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.model.SubtitleTrack;

import java.util.List;

/**
 * Picks a track from the list loaded for a video and requests its subtitle through the owner.
 */
final class SubtitleTrackSelector implements Callback {
  final SubtitleController owner;
  final String languageCode;

  SubtitleTrackSelector(SubtitleController owner, String languageCode) {
    this.owner = owner;
    this.languageCode = languageCode;
  }

  @Override
  public void onError(Object request, Exception exception) {
    L.error("error retrieving subtitle tracks", exception);
  }

  @Override
  public void onSuccess(Object request, Object response) {
    // The request is the id passed to requestSubtitleTracks.
    String videoId = (String) request;
    List<SubtitleTrack> subtitleTracks = (List<SubtitleTrack>) response;

    // enable the subtitle controls unless a single track is always shown
    if (!owner.showAlways || subtitleTracks.size() > 1) {
      owner.activate();
    }

    SubtitleTrack selectedTrack = null;

    SubtitleTrack firstTrack = null;
    SubtitleTrack englishTrack = null;
    for (SubtitleTrack track : subtitleTracks) {
      // firstTrack is recorded only when subtitles are always shown, so only then is it a
      // fallback.
      if (owner.showAlways && firstTrack == null) {
        firstTrack = track;
      }
      // Stops at the first exact language match.
      if (track.languageCode.equals(languageCode)) {
        selectedTrack = track;
        L.debug(languageCode + " is available");
        break;
      } else if (englishTrack == null && "en".equals(track.languageCode)) {
        englishTrack = track;
      }
    }

    if (selectedTrack == null) {
      // without a track in the preferred language, use the English one, else the first track
      // when subtitles are always shown
      selectedTrack = englishTrack != null ? englishTrack : firstTrack;
    }
    if (selectedTrack != null) {
      // Builds a track carrying the video id; the loaded subtitle goes to the owner's onSuccess.
      selectedTrack = new SubtitleTrack(selectedTrack, videoId);
      owner.subtitleRequester.requestSubtitle(selectedTrack, owner.asyncCallback);
    } else {
      L.debug(languageCode + " or en not available");
    }
  }

}
