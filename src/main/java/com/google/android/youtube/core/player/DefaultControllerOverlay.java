/*
 * Builds the default controls as one full-size RelativeLayout and keeps them in step with
 * playback. The player calls show methods, which pick which of four centre views is visible and
 * then show all the controls. Setters update flags such as ad, autoHide and button availability,
 * and updateButtons turns those flags into visibility. A Handler posts hideRunnable so that
 * controls hide after AUTO_HIDE_MILLIS while playing; any show, hide, tap or seek start cancels
 * the pending one. User taps and seek-bar callbacks are forwarded to the ControllerListener, which
 * may be unset.
 */
package com.google.android.youtube.core.player;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

/**
 * Plain playback controls: a play/pause, replay, loading or error view in the middle, the HQ and
 * caption buttons at the top right and a SeekBarView at the bottom. A tap shows or hides them;
 * while playing they hide by themselves after a few seconds.
 */
public final class DefaultControllerOverlay extends RelativeLayout implements ControllerOverlay,
    SeekListener, View.OnClickListener {

  private static final long AUTO_HIDE_MILLIS = 3000;

  private final SeekBarView seekBar;
  private final ImageView playPauseButton;
  private final ImageView replayButton;
  private final ProgressBar loadingView;
  private final TextView errorText;
  private final ImageView hqButton;
  private final ImageView ccButton;
  private final ImageView nextButton;
  private final ImageView previousButton;
  private final View controls;
  private final Handler handler;
  private final Runnable hideRunnable;

  /**
   * May stay null; every forward to it checks for null first.
   */
  private ControllerListener listener;
  /**
   * The centre view last chosen by showState; the constructor's showLoading sets it, so
   * showControls can always use it.
   */
  private View stateView;
  /**
   * True only after showPlaying and until a paused, ended or error state; showLoading leaves it as
   * it was, so loading after playback still hides on its own.
   */
  private boolean playing;
  private boolean retryable;
  private boolean autoHide = true;
  private boolean hqAvailable;
  private boolean captionsAvailable;
  /**
   * True under the AD style; it keeps the side buttons hidden and seeking off.
   */
  private boolean ad;
  private boolean timeBarHidden;
  private boolean hasNext;
  private boolean hasPrevious;
  /**
   * Last known duration; while it is 0, seek requests are dropped.
   */
  private int duration;

  public DefaultControllerOverlay(Context context, Analytics analytics) {
    super(context);
    Preconditions.checkNotNull(analytics, "analytics cannot be null");
    // Bound to the looper of the constructing thread, so the overlay must be built on the thread
    // that runs its views.
    handler = new Handler();
    hideRunnable = new OverlayRunnable(this);

    playPauseButton = addCentered(new ImageView(context));
    replayButton = addCentered(new ImageView(context));
    replayButton.setImageResource(R.drawable.player_replay);
    loadingView = addCentered(new ProgressBar(context));
    loadingView.setIndeterminate(true);
    errorText = addCentered(new TextView(context));
    errorText.setTextColor(0xFFFFFFFF);
    errorText.setBackgroundColor(0xCC000000);
    errorText.setPadding(10, 15, 10, 15);

    LinearLayout buttons = new LinearLayout(context);
    buttons.setOrientation(LinearLayout.VERTICAL);
    hqButton = new ImageView(context);
    hqButton.setImageResource(R.drawable.player_hq);
    ccButton = new ImageView(context);
    ccButton.setImageResource(R.drawable.player_cc);
    nextButton = new ImageView(context);
    nextButton.setImageResource(R.drawable.player_next);
    previousButton = new ImageView(context);
    previousButton.setImageResource(R.drawable.player_previous);
    buttons.addView(hqButton);
    buttons.addView(ccButton);
    buttons.addView(nextButton);
    buttons.addView(previousButton);
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    buttonParams.addRule(ALIGN_PARENT_RIGHT);
    buttonParams.addRule(ALIGN_PARENT_TOP);
    addView(buttons, buttonParams);

    seekBar = new SeekBarView(context, this);
    RelativeLayout.LayoutParams seekParams = new RelativeLayout.LayoutParams(
        LayoutParams.FILL_PARENT, seekBar.getPreferredHeight());
    seekParams.addRule(ALIGN_PARENT_BOTTOM);
    addView(seekBar, seekParams);
    // The button column's visibility doubles as the shown or hidden state of the controls, which
    // onTouchEvent and setTimeBarHidden read.
    controls = buttons;

    for (View v : new View[] {playPauseButton, replayButton, errorText, hqButton, ccButton,
        nextButton, previousButton}) {
      v.setOnClickListener(this);
    }
    setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.FILL_PARENT));
    // Order matters: showLoading reaches showControls, which needs stateView set and the ad flag
    // already decided by setStyle.
    setStyle(Style.YOUTUBE);
    showLoading();
  }

  private <T extends View> T addCentered(T view) {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(CENTER_IN_PARENT);
    addView(view, params);
    return view;
  }

  @Override
  public void setListener(ControllerListener listener) {
    this.listener = listener;
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void showPlaying() {
    playing = true;
    playPauseButton.setImageResource(R.drawable.ic_vidcontrol_pause);
    showState(playPauseButton);
  }

  @Override
  public void showPaused() {
    playing = false;
    playPauseButton.setImageResource(R.drawable.ic_vidcontrol_play);
    showState(playPauseButton);
  }

  @Override
  public void showEnded() {
    playing = false;
    showState(replayButton);
  }

  @Override
  public void showLoading() {
    showState(loadingView);
  }

  @Override
  public void showError(String message, boolean retryable) {
    playing = false;
    this.retryable = retryable;
    errorText.setText(retryable
        ? message + "\n\n" + getContext().getString(R.string.tap_to_retry) : message);
    showState(errorText);
  }

  @Override
  public void showError(int messageId, boolean retryable) {
    showError(getContext().getString(messageId), retryable);
  }

  @Override
  public void showError(int messageId) {
    showError(messageId, false);
  }

  /** Shows the controls with one state view in the middle. */
  private void showState(View view) {
    stateView = view;
    // Exactly one of the four centre views ends up visible.
    for (View v : new View[] {playPauseButton, replayButton, loadingView, errorText}) {
      v.setVisibility(v == view ? VISIBLE : INVISIBLE);
    }
    showControls();
  }

  private void showControls() {
    seekBar.setVisibility(timeBarHidden ? INVISIBLE : VISIBLE);
    controls.setVisibility(VISIBLE);
    stateView.setVisibility(VISIBLE);
    updateButtons();
    // Removing first restarts the timer at every show: a tap at time t while playing hides the
    // controls again at t + 3000 ms, while paused, ended and error states post nothing and stay
    // up.
    handler.removeCallbacks(hideRunnable);
    if (autoHide && playing) {
      handler.postDelayed(hideRunnable, AUTO_HIDE_MILLIS);
    }
  }

  @Override
  public void hideControls() {
    handler.removeCallbacks(hideRunnable);
    seekBar.setVisibility(INVISIBLE);
    controls.setVisibility(INVISIBLE);
    if (stateView != null) {
      stateView.setVisibility(INVISIBLE);
    }
  }

  private void updateButtons() {
    // The ad flag hides every side button whatever its availability flag says; the flags are kept,
    // so the buttons reappear when the style changes back.
    hqButton.setVisibility(hqAvailable && !ad ? VISIBLE : GONE);
    ccButton.setVisibility(captionsAvailable && !ad ? VISIBLE : GONE);
    nextButton.setVisibility(hasNext && !ad ? VISIBLE : GONE);
    previousButton.setVisibility(hasPrevious && !ad ? VISIBLE : GONE);
  }

  @Override
  public void setHqAvailable(boolean available) {
    hqAvailable = available;
    updateButtons();
  }

  @Override
  public void setHqSelected(boolean selected) {
    hqButton.setSelected(selected);
  }

  @Override
  public void setHdAvailable(boolean available) {
    // Only swaps the icon; availability still comes from setHqAvailable.
    hqButton.setImageResource(available ? R.drawable.player_hd : R.drawable.player_hq);
  }

  @Override
  public void setSeekingAllowed(boolean allowed) {
    seekBar.setSeekEnabled(allowed && !ad);
  }

  @Override
  public void setZoomEnabled(boolean enabled) {
    // the picture always keeps its aspect here: there is no zoom
  }

  @Override
  public void setFullscreen(boolean fullscreen) {
    // the small player has no room for the time labels
    seekBar.setShowTime(fullscreen);
  }

  @Override
  public void resetProgress() {
    // A zero duration also blocks onSeekTo until setProgress or setDuration reports a real one.
    duration = 0;
    seekBar.setProgress(0, 0, 0);
  }

  @Override
  public void setProgress(int positionMillis, int durationMillis, int bufferedPercent) {
    duration = durationMillis;
    seekBar.setProgress(positionMillis, durationMillis, bufferedPercent);
  }

  @Override
  public void setDuration(int durationMillis) {
    duration = durationMillis;
    seekBar.setProgress(0, durationMillis, 0);
  }

  @Override
  public void setStyle(Style style) {
    ad = style == Style.AD;
    seekBar.setProgressColor(style.progressColor);
    // This overrides any earlier setSeekingAllowed, so a player that wants seeking off for a
    // non-ad video must call setSeekingAllowed after setStyle.
    seekBar.setSeekEnabled(!ad);
    seekBar.setShowProgress(!ad);
    updateButtons();
  }

  @Override
  public void setTimeBarHidden(boolean hidden) {
    timeBarHidden = hidden;
    // When shown again, the bar follows the controls, so it does not appear while they are hidden.
    seekBar.setVisibility(hidden ? INVISIBLE : controls.getVisibility());
  }

  @Override
  public void setAutoHide(boolean autoHide) {
    this.autoHide = autoHide;
    // Turning auto-hide back on posts nothing now; the timer only starts at the next showControls.
    if (!autoHide) {
      handler.removeCallbacks(hideRunnable);
    }
  }

  @Override
  public void setHasNext(boolean hasNext) {
    this.hasNext = hasNext;
    updateButtons();
  }

  @Override
  public void setHasPrevious(boolean hasPrevious) {
    this.hasPrevious = hasPrevious;
    updateButtons();
  }

  @Override
  public void onSubtitlesEnabled() {
    // Subtitle availability drives whether the CC button is shown, while loaded or cleared only
    // changes its selected look.
    captionsAvailable = true;
    updateButtons();
  }

  @Override
  public void onSubtitlesDisabled() {
    captionsAvailable = false;
    updateButtons();
  }

  @Override
  public void onSubtitleLoaded() {
    ccButton.setSelected(true);
  }

  @Override
  public void onSubtitleCleared() {
    ccButton.setSelected(false);
  }

  @Override
  public void onSeekBegin() {
    // Keeps the controls up during the drag; nothing reposts the hide until the next show.
    handler.removeCallbacks(hideRunnable);
    if (listener != null) {
      listener.onPauseRequested();
    }
  }

  @Override
  public void onSeekTo(int positionMillis) {
    // Drops seeks while the duration is unknown, for example right after resetProgress.
    if (listener != null && duration > 0) {
      listener.onSeekTo(positionMillis);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Toggles on the down event only, and returning true claims the whole gesture for this view;
    // taps on the buttons go to their own click listeners instead, since those views are
    // clickable.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (controls.getVisibility() == VISIBLE) {
        hideControls();
      } else {
        showControls();
      }
    }
    return true;
  }

  @Override
  public void onClick(View v) {
    if (listener == null) {
      return;
    }
    if (v == playPauseButton) {
      listener.onPlayPause();
    } else if (v == replayButton) {
      listener.onReplay();
    } else if (v == errorText) {
      // A non-retryable error ignores taps.
      if (retryable) {
        listener.onRetry();
      }
    } else if (v == hqButton) {
      listener.onHqToggled();
    } else if (v == ccButton) {
      listener.onCaptionsClicked();
    } else if (v == nextButton) {
      listener.onNext();
    } else if (v == previousButton) {
      listener.onPrevious();
    }
  }
}
