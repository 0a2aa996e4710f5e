/*
 * Covers the player with either a start-time message or a centered play button for a live event.
 * showLiveEvent picks one by comparing the clock with the event start. Before the start it also
 * posts a delayed switch to the play button on a main-looper Handler. hide and every new
 * showLiveEvent drop any pending switch first. Tapping the play button hides the overlay and tells
 * the OverlayClickListener.
 */
package com.google.android.youtube.core.player;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.core.model.LiveEvent;
import com.google.android.youtube.core.utils.Clock;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.youtube.core.utils.TimeUtil;
import com.google.fndroid.youtube.R;

import java.util.Date;

/**
 * The overlay view when playing back Live events.
 */
public final class LiveEventOverlay extends FrameLayout implements View.OnClickListener {

  private final Clock clock;
  private final OverlayClickListener listener;
  private final Handler handler;
  private final Resources resources;

  final ImageView playButton;
  private final TextView startsAtText;

  public LiveEventOverlay(Context context, Clock clock, OverlayClickListener listener) {
    super(context);

    this.clock = Preconditions.checkNotNull(clock, "clock cannot be null");
    this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
    this.resources = context.getResources();
    // Bound to the main looper, so the delayed visibility switch runs on the UI thread.
    handler = new Handler(context.getMainLooper());

    FrameLayout.LayoutParams wrapLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    FrameLayout.LayoutParams filledLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.FILL_PARENT, Gravity.CENTER);

    startsAtText = new TextView(context);
    startsAtText.setGravity(Gravity.CENTER);
    startsAtText.setTextColor(0xffffffff);
    addView(startsAtText, filledLayoutParams);

    playButton = new ImageView(context);
    playButton.setImageResource(R.drawable.ic_vidcontrol_play);
    playButton.setBackgroundResource(R.drawable.bg_vidcontrol);
    playButton.setScaleType(ImageView.ScaleType.CENTER);
    playButton.setOnClickListener(this);
    addView(playButton, wrapLayoutParams);

    // These params assume a RelativeLayout parent and fill it.
    setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
    setVisibility(View.INVISIBLE);
  }

  public void showLiveEvent(LiveEvent liveEvent) {
    // Drops a switch still pending from an earlier event, so that switch cannot reveal the play
    // button before this event starts.
    handler.removeCallbacksAndMessages(null);
    long now = clock.currentTimeMillis();
    if (new Date(now).before(liveEvent.start)) {
      startsAtText.setText(resources
          .getString(R.string.live_event_starts_at, TimeUtil.formatStartTime(getContext(), liveEvent)));
      showChild(startsAtText);
      Runnable showPlayButton = new Runnable() {
        public void run() {
          showChild(playButton);
        } };
      // The delay is measured from a fresh clock read; a start 60 seconds ahead posts the button
      // swap 60000 ms out.
      long timeToWait = liveEvent.start.getTime() - clock.currentTimeMillis();
      handler.postDelayed(showPlayButton, timeToWait);
    } else {
      showChild(playButton);
    }
    setVisibility(View.VISIBLE);
  }

  public void hide() {
    handler.removeCallbacksAndMessages(null);
    setVisibility(View.INVISIBLE);
  }

  private void showChild(View v) {
    // Shows only the given child and hides the other.
    startsAtText.setVisibility(v == startsAtText ? VISIBLE : View.INVISIBLE);
    playButton.setVisibility(v == playButton ? VISIBLE : View.INVISIBLE);
  }

  @Override
  public void onClick(View v) {
    // Only the play button registers this listener, so every click here is a play request.
    setVisibility(View.INVISIBLE);
    listener.onPlayClicked();
  }
}
