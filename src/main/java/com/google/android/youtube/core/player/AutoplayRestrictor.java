package com.google.android.youtube.core.player;

import android.content.Context;
import android.widget.Toast;

import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.Clock;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

import java.util.LinkedList;

/**
* Restricts certain abusable forms of autoplay that could result in an annoying user experience.
* <p>
* A limited number of moderated autoplays within an hour is allowed before the restriction is
* imposed. The user is made aware of the restriction through a toast.
*/
public final class AutoplayRestrictor {

  /**
   * One hour.
   */
  private static final long AUTOPLAY_PERMITTED_WINDOW_MILLIS = 3600000L;

  private static final int MAX_AUTOPLAY_WITHOUT_INTERACTION = 3;

  private final Clock clock;
  private final Context context;
  private final LinkedList recentPlays;

  /**
   * Clear from construction and only ever set, by an owner-less video or too many moderated
   * autoplays; nothing here clears it again.
   */
  private boolean restricted;

  public AutoplayRestrictor(Context context, Clock clock) {
    this.context = Preconditions.checkNotNull(context,
        "context can't be null");
    this.clock = Preconditions.checkNotNull(clock,
        "clock can't be null");
    this.restricted = false;
    this.recentPlays = new LinkedList();
  }

  public void recordAutoplay(Video video) {
    if (!restricted) {
      // A video with an empty owner imposes the restriction at once.
      if (Util.isEmpty(video.owner)) {
        restricted = true;
        recentPlays.clear();
      } else if (video.moderatedAutoplay) {
        long now = clock.currentTimeMillis();
        recentPlays.addLast(now);

        long cutoff = now - AUTOPLAY_PERMITTED_WINDOW_MILLIS;
        // Oldest times come first. The loop always stops, because the time just added is never
        // below the cutoff.
        while ((Long) recentPlays.getFirst() < cutoff) {
          recentPlays.removeFirst();
        }

        // For example, a fourth moderated autoplay within one hour makes the size 4 > 3 and imposes
        // the restriction.
        if (recentPlays.size() > MAX_AUTOPLAY_WITHOUT_INTERACTION) {
          restricted = true;
          recentPlays.clear();
        }
      }
    }
  }

  public boolean isRestricted() {
    return restricted;
  }

  public void showRestrictionToast() {
    if (restricted) {
      Util.showToast(context, R.string.autoplay_restriction, Toast.LENGTH_LONG);
    }
  }

}
