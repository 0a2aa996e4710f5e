/*
 * A Spinner that installs its own PrivacyAdapter at construction, passing itself. The inflater and
 * the description map are package-visible next to that adapter. The map covers PUBLIC, UNLISTED
 * and PRIVATE, and an EnumMap iterates them in the enum's declared order.
 */
package com.google.android.youtube.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Spinner;

import com.google.android.youtube.core.model.Video;
import com.google.fndroid.youtube.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Chooses a video's privacy (its selected item is a {@link Video.Privacy}); the open list tells
 * what each choice means.
 */
public final class PrivacySpinner extends Spinner {

  /** The description of each privacy, shown in the open list. */
  static final Map<Video.Privacy, Integer> descriptionIds =
      new EnumMap<Video.Privacy, Integer>(Video.Privacy.class);

  static {
    descriptionIds.put(Video.Privacy.PUBLIC, R.string.privacy_public_description);
    descriptionIds.put(Video.Privacy.UNLISTED, R.string.privacy_unlisted_description);
    descriptionIds.put(Video.Privacy.PRIVATE, R.string.privacy_private_description);
  }

  final LayoutInflater inflater;

  /**
   * This is the only constructor, the one used for inflation from XML, so the spinner is built
   * from a layout.
   */
  public PrivacySpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflater = LayoutInflater.from(context);
    // Callers read getSelectedItem as a Video.Privacy, which relies on the items this adapter
    // supplies.
    setAdapter(new PrivacyAdapter(this));
  }
}
