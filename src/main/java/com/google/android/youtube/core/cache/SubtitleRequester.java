/*
 * Lets callers first ask for a video's caption track list and then for one chosen track's text,
 * with both answers delivered asynchronously through a Callback.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.model.SubtitleTrack;

/**
 * Loads a video's caption tracks (a List of SubtitleTrack, for the video id) and a track's timed
 * text (a Subtitle, for the track).
 */
public interface SubtitleRequester {

  void requestSubtitleTracks(String videoId, Callback callback);

  void requestSubtitle(SubtitleTrack track, Callback callback);
}
