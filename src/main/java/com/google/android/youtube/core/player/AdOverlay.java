/*
 * Draws a full-size overlay for an ad: show() binds the ad and decides which buttons appear,
 * setTimes() updates the countdown as playback advances, and hide() unbinds the ad. Clicks on the
 * overlay and on its two buttons all reach one onClick, which forwards them to the
 * PlayerEventListener only while an ad is bound.
 */
package com.google.android.youtube.core.player;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.core.model.AdResponse;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

/**
 * Laid over the player while an ad plays: the time left, a skip button for a skippable ad and a
 * link to the page about the ad. A tap elsewhere opens the ad's click-through.
 */
public final class AdOverlay extends RelativeLayout implements View.OnClickListener {

  private final PlayerEventListener listener;
  private final TextView countdownText;
  private final TextView skipButton;
  private final TextView infoButton;
  /**
   * Set by show and cleared by hide; while it is null, onClick ignores every click.
   */
  private AdResponse ad;

  public AdOverlay(Activity activity, PlayerEventListener listener) {
    super(activity);
    this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
    countdownText = addText(activity, ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP);
    infoButton = addText(activity, ALIGN_PARENT_RIGHT, ALIGN_PARENT_TOP);
    infoButton.setText(R.string.ad_info);
    skipButton = addText(activity, ALIGN_PARENT_RIGHT, ALIGN_PARENT_BOTTOM);
    skipButton.setText(R.string.skip_ad);
    infoButton.setOnClickListener(this);
    skipButton.setOnClickListener(this);
    setOnClickListener(this);
    setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.FILL_PARENT));
    // Starts hidden; nothing is visible until show is called.
    setVisibility(GONE);
  }

  /**
   * Adds a white label on a translucent black background, pinned to the corner given by the two
   * rules; the padding is in pixels.
   */
  private TextView addText(Activity activity, int horizontalRule, int verticalRule) {
    TextView text = new TextView(activity);
    text.setTextColor(0xFFFFFFFF);
    text.setBackgroundColor(0xAA000000);
    text.setPadding(12, 8, 12, 8);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    params.addRule(horizontalRule);
    params.addRule(verticalRule);
    addView(text, params);
    return text;
  }

  public void show(AdResponse ad) {
    this.ad = Preconditions.checkNotNull(ad);
    // Resets the label to the ad title, which stays until the first setTimes call.
    countdownText.setText(R.string.ad_title);
    skipButton.setVisibility(ad.isSkippable() ? VISIBLE : GONE);
    infoButton.setVisibility(TextUtils.isEmpty(ad.infoUrl) ? GONE : VISIBLE);
    setVisibility(VISIBLE);
  }

  public void hide() {
    ad = null;
    setVisibility(GONE);
  }

  /** Portrait has less room, so the texts are smaller. */
  public void setPortrait(boolean portrait) {
    float size = portrait ? 12 : 16;
    countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    skipButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    infoButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
  }

  /** Shows the seconds left of the ad. */
  public void setTimes(int positionMillis, int durationMillis) {
    // Rounds the remaining time up to whole seconds and never goes below zero: a 30000 ms duration
    // at 12345 ms gives (17655 + 999) / 1000 = 18, shown as 0:18, and 75 seconds left shows as
    // 1:15.
    int left = Math.max(0, (durationMillis - positionMillis + 999) / 1000);
    countdownText.setText(getResources().getString(R.string.ad_countdown,
        String.format("%d:%02d", left / 60, left % 60)));
  }

  @Override
  public void onClick(View v) {
    if (ad == null) {
      return;
    }
    if (v == skipButton) {
      listener.onPause();
    } else if (v == infoButton) {
      listener.onStop();
    } else {
      listener.onPlay();
    }
  }
}
