/*
 * Caches the child views of one video row, so that binding a recycled row needs no repeated
 * lookups; the constructor finds each view once by its id.
 */
package com.google.android.youtube.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.fndroid.youtube.R;

/**
 * Views of one video row (R.layout.video_item), kept in the row's tag.
 */
final class VideoHolder {

  final ImageView thumbnail;
  final TextView title;
  final TextView details;
  final TextView snippet;
  final TextView plusOnes;
  final View musicIcon;
  final View progress;
  final ImageView more;

  /**
   * Any id missing from the given layout leaves its field null, since findViewById returns null
   * for it, so binding code must check that field before using it.
   */
  VideoHolder(View view) {
    thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
    title = (TextView) view.findViewById(R.id.title);
    details = (TextView) view.findViewById(R.id.details);
    snippet = (TextView) view.findViewById(R.id.snippet);
    plusOnes = (TextView) view.findViewById(R.id.plus_ones);
    musicIcon = view.findViewById(R.id.music_icon);
    progress = view.findViewById(R.id.progress);
    more = (ImageView) view.findViewById(R.id.more);
  }
}
