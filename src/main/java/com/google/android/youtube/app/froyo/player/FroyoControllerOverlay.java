/*
 * Video player overlay that draws a time bar over the video: a buffered bar, a progress bar, a
 * draggable scrubber knob and two time labels. It also holds HQ and captions buttons and shows at
 * most one state indicator (pause icon, replay icon, spinner or error text). Each show* call sets
 * playbackState, updates button visibility and picks the indicator through showOnlyView, which
 * also reschedules auto-hide. While playing, a Handler posts HideAnimationRunnable after 2500 ms;
 * it starts hideAnimation, and the end of that animation calls hideControls. Touches and keys
 * bring hidden controls back, and touches also drive play/pause, double-tap aspect toggling,
 * scrubbing and swipe navigation, all reported to the ControllerListener.
 */
package com.google.android.youtube.app.froyo.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.player.ControllerOverlay;
import com.google.android.youtube.core.player.ControllerListener;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

import java.util.Formatter;
import java.util.Locale;

public final class FroyoControllerOverlay extends RelativeLayout implements View.OnClickListener,
		Animation.AnimationListener, ControllerOverlay {
	private final Analytics analytics;
	/**
	 * Whole strip along the bottom edge that holds the time bar.
	 */
	private final Rect controlsBounds;
	/**
	 * Part of the strip between the two time-label areas; progress, buffering and the knob are
	 * measured against it.
	 */
	private final Rect trackBounds;
	/**
	 * Both rects start at the track's left edge and end where updateProgressRects puts their right
	 * edge.
	 */
	private final Rect bufferedBounds;
	private final Rect progressBounds;
	private final Paint barPaint;
	private final Paint bufferedPaint;
	private final Paint progressPaint;
	private final Paint timePaint;
	private final Rect timeTextBounds;
	/**
	 * The formatter appends into this builder, so formatTime must clear it before each use.
	 */
	private final StringBuilder timeBuilder;
	private final Formatter timeFormatter;
	/**
	 * The bitmap's size sets the knob's hit box, its clamping range and its vertical placement.
	 */
	private final Bitmap scrubberKnob;
	private final ImageButton hqButton;
	private final ImageButton ccButton;
	private final ImageButton aspectButton;
	private final ProgressBar loadingView;
	private final ImageView pauseView;
	private final ImageView replayView;
	private final TextView errorText;
	private final Handler handler;
	/**
	 * One shared instance, so removeCallbacks in cancelAutoHide can cancel a pending hide.
	 */
	private final Runnable hideRunnable;

	/**
	 * Package-visible so HideAnimationRunnable can start it.
	 */
	final Animation hideAnimation;

	private State playbackState;

	private ControllerListener listener;
	private boolean captionsAvailable;
	private boolean scrubbing;
	private boolean timeBarHidden;
	private boolean controlsHidden;
	private boolean adPlaying;
	private boolean aspectToggleEnabled;
	private boolean hqAvailable;
	private boolean autoHide = true;
	private boolean hasNext;
	private boolean hasPrevious;
	/**
	 * Times are in milliseconds, as formatTime reads them.
	 */
	private int duration;
	private int position;
	/**
	 * Percentage from 0 to 100 of the track width.
	 */
	private int bufferedPercent;
	/**
	 * Top-left corner of the knob bitmap, in overlay coordinates.
	 */
	private int thumbX;
	private int thumbY;
	/**
	 * Horizontal distance from the knob's left edge to the finger when it was grabbed, so the knob
	 * does not jump under the finger while dragged.
	 */
	private int grabOffset;
	/**
	 * Time of the last single tap; set to 0 after a double tap so a third tap does not pair with
	 * it.
	 */
	private long lastTapTime;
	private int touchDownX;
	private int touchDownY;
	/**
	 * The indicator that is currently shown, or null when none is.
	 */
	private View currentView;

	public FroyoControllerOverlay(Context context, Analytics analytics) {
		super(context);
		this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");

		this.playbackState = State.LOADING;

		this.controlsBounds = new Rect();
		this.trackBounds = new Rect();
		this.bufferedBounds = new Rect();
		this.progressBounds = new Rect();
		this.barPaint = new Paint();
		this.barPaint.setColor(-10790053);
		this.bufferedPaint = new Paint();
		this.bufferedPaint.setColor(-7905698);
		this.progressPaint = new Paint();
		this.timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.timePaint.setColor(Color.WHITE);
		this.timePaint.setTypeface(Typeface.DEFAULT_BOLD);
		this.timePaint.setTextSize(20.0F);
		this.timePaint.setTextAlign(Paint.Align.CENTER);
		this.timeTextBounds = new Rect();
		this.timeBuilder = new StringBuilder();
		this.timeFormatter = new Formatter(this.timeBuilder, Locale.getDefault());
		this.scrubberKnob = BitmapFactory.decodeResource(getResources(),
				R.drawable.scrubber_knob);

		// All children share these params; onLayout places each child explicitly.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without attaching, so addView can add it with the shared params.
		this.hqButton = ((ImageButton) inflater.inflate(R.layout.player_button, this, false));

		this.hqButton.setImageResource(R.drawable.player_hq);
		this.hqButton.setOnClickListener(this);
		addView(this.hqButton, params);
		this.ccButton = ((ImageButton) inflater.inflate(R.layout.player_button, this, false));
		this.ccButton.setImageResource(R.drawable.player_cc);
		this.ccButton.setOnClickListener(this);
		// updateButtonVisibility later switches it only between VISIBLE and INVISIBLE.
		this.ccButton.setVisibility(View.GONE);
		addView(this.ccButton, params);
		this.aspectButton = ((ImageButton) inflater.inflate(R.layout.player_button, this, false));

		this.aspectButton.setOnClickListener(this);
		this.aspectToggleEnabled = true;
		addView(this.aspectButton, params);
		this.errorText = new TextView(context);
		this.errorText.setGravity(Gravity.CENTER);
		this.errorText.setBackgroundColor(-872415232);
		this.errorText.setTextColor(Color.WHITE);
		this.errorText.setPadding(10, 15, 10, 15);
		addView(this.errorText, params);
		this.loadingView = new ProgressBar(context);
		this.loadingView.setIndeterminate(true);
		addView(this.loadingView, params);
		this.replayView = new ImageView(context);
		this.replayView.setImageResource(R.drawable.player_replay);
		this.replayView.setFocusable(true);
		this.replayView.setClickable(true);
		this.replayView.setOnClickListener(this);
		addView(this.replayView, params);
		this.pauseView = new ImageView(context);
		this.pauseView.setImageResource(R.drawable.ic_vidcontrol_pause);
		addView(this.pauseView, params);

		this.handler = new Handler();
		// The runnable only starts hideAnimation; the actual hiding happens in onAnimationEnd.
		this.hideRunnable = new HideAnimationRunnable(this);
		this.hideAnimation = AnimationUtils.loadAnimation(context, R.anim.player_out);
		this.hideAnimation.setAnimationListener(this);

		// A ViewGroup skips its own drawing unless this is cleared, and draw paints the time bar
		// itself.
		setWillNotDraw(false);

		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The overlay starts hidden, in the LOADING state.
		hideControls();
	}

	@Override
	public final void setListener(ControllerListener listener) {
		this.listener = listener;
	}

	@Override
	public final View getView() {
		return this;
	}

	@Override
	public final void showPlaying() {
		// The state is set before showOnlyView, because scheduleAutoHide inside it checks for
		// PLAYING.
		this.playbackState = State.PLAYING;
		updateButtonVisibility();
		// A null view hides every indicator while playing.
		showOnlyView(null);
	}

	@Override
	public final void showPaused() {
		this.playbackState = State.PAUSED;
		updateButtonVisibility();
		showOnlyView(this.pauseView);
	}

	@Override
	public final void showEnded() {
		this.playbackState = State.ENDED;
		updateButtonVisibility();
		showOnlyView(this.replayView);
	}

	@Override
	public final void showLoading() {
		this.playbackState = State.LOADING;
		updateButtonVisibility();
		showOnlyView(this.loadingView);
	}

	@Override
	public final void showError(String errorMessage, boolean retryable) {
		this.playbackState = State.ERROR;
		updateButtonVisibility();
		// For a retryable error, the retry hint follows the message after a blank line.
		this.errorText.setText(errorMessage + (retryable ? "\n\n" + getContext().getString(R.string.tap_to_retry) : ""));

		// The text is clickable only when retryable, so onRetry can fire only then.
		this.errorText.setOnClickListener(retryable ? this : null);
		showOnlyView(this.errorText);
	}

	@Override
	public final void showError(int resourceId, boolean retryable) {
		showError(getContext().getString(resourceId), retryable);
	}

	@Override
	public final void showError(int resourceId) {
		showError(resourceId, false);
	}

	@Override
	public final void setHqAvailable(boolean available) {
		this.hqAvailable = available;
		updateButtonVisibility();
	}

	@Override
	public final void setHqSelected(boolean highQuality) {
		this.hqButton.setSelected(highQuality);
	}

	@Override
	public final void setHdAvailable(boolean highDefinition) {
		this.hqButton.setImageResource(highDefinition ? R.drawable.player_hd : R.drawable.player_hq);
	}

	@Override
	public final void setSeekingAllowed(boolean allowSeeking) {
	}

	@Override
	public final void setZoomEnabled(boolean enableZoom) {
	}

	@Override
	public final void setFullscreen(boolean fullScreen) {
		this.aspectButton.setSelected(fullScreen);
	}

	@Override
	public final void resetProgress() {
		// With duration set to 0, updateProgressRects collapses both bars to the track's left
		// edge.
		this.duration = (this.position = this.bufferedPercent = 0);
		updateProgressRects();
		invalidate();
	}

	@Override
	public final void setProgress(int position, int duration, int bufferedPercent) {
		this.position = position;
		this.duration = duration;
		this.bufferedPercent = bufferedPercent;
		updateProgressRects();
		invalidate();
	}

	@Override
	public final void setStyle(ControllerOverlay.Style style) {
		this.progressPaint.setColor(style.progressColor);
		// The AD style hides the buffered bar and the knob, blocks scrubbing and hides the
		// buttons.
		this.adPlaying = (style == ControllerOverlay.Style.AD);
	}

	@Override
	public final void setDuration(int duration) {
		this.duration = duration;
		updateProgressRects();
		invalidate();
	}

	@Override
	public final void setAutoHide(boolean autoHide) {
		this.autoHide = autoHide;
		// Rescheduling at once means turning auto-hide off also cancels a hide that is already
		// pending.
		scheduleAutoHide();
	}

	@Override
	public final void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	@Override
	public final void setHasPrevious(boolean hasPrevious) {
		this.hasPrevious = hasPrevious;
	}

	@Override
	public final void setTimeBarHidden(boolean hide) {
		this.timeBarHidden = hide;
		// onLayout sizes the bar, track and knob by timeBarHidden.
		requestLayout();
		showControls();
	}

	@Override
	public final void hideControls() {
		showOnlyView(null);
		this.hqButton.setVisibility(View.INVISIBLE);
		this.ccButton.setVisibility(View.INVISIBLE);

		this.controlsHidden = true;
		// Hidden controls have nothing left to hide, so no further hide is scheduled.
		cancelAutoHide();
		// Taking focus sends key events to onKeyDown, which shows the controls again.
		setFocusable(true);
		requestFocus();
		// Redraws so that draw, which now sees controlsHidden, paints nothing.
		invalidate();
	}

	private void showOnlyView(View view) {
		this.currentView = view;
		this.errorText.setVisibility(this.currentView == this.errorText ? View.VISIBLE
				: View.INVISIBLE);
		this.replayView.setVisibility(this.currentView == this.replayView ? View.VISIBLE
				: View.INVISIBLE);
		this.pauseView.setVisibility(this.currentView == this.pauseView ? View.VISIBLE
				: View.INVISIBLE);
		this.loadingView.setVisibility(this.currentView == this.loadingView ? View.VISIBLE
				: View.INVISIBLE);
		scheduleAutoHide();
	}

	/**
	 * This path is taken from a hidden state by a touch, a key or setTimeBarHidden.
	 */
	private void showControls() {
		this.controlsHidden = false;
		updateButtonVisibility();
		// Focus is taken only while hidden, so it is given up here.
		setFocusable(false);
		invalidate();
		scheduleAutoHide();
	}

	private void scheduleAutoHide() {
		// Cancelling first keeps at most one hide pending, and each call restarts the 2500 ms
		// delay.
		cancelAutoHide();
		if ((this.playbackState == State.PLAYING) && (!this.timeBarHidden) && this.autoHide)
			this.handler.postDelayed(this.hideRunnable, 2500L);
	}

	private void cancelAutoHide() {
		this.handler.removeCallbacks(this.hideRunnable);
		// Also detaches any animation set on the view, such as a hide that is running.
		setAnimation(null);
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// This runs at the end of the fade started by HideAnimationRunnable and completes the
		// hide.
		hideControls();
	}

	@Override
	public final void onClick(View v) {
		// Clicks are dropped when no listener is set.
		if (this.listener != null)
			if (v == this.replayView)
				this.listener.onReplay();
			else if (v == this.errorText)
				this.listener.onRetry();
			else if (v == this.hqButton)
				this.listener.onHqToggled();
			else if (v == this.ccButton)
				this.listener.onCaptionsClicked();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (this.controlsHidden)
			showControls();

		// The key event is not consumed here, so super still handles it.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int eventX = (int) event.getX();
		int eventY = (int) event.getY();

		// The down point is stored before the hidden check, so a swipe can be
		// measured on ACTION_UP.
		this.touchDownX = (event.getAction() == MotionEvent.ACTION_DOWN ? eventX : this.touchDownX);
		this.touchDownY = (event.getAction() == MotionEvent.ACTION_DOWN ? eventY : this.touchDownY);

		// A touch on hidden controls only shows them again and does nothing else.
		if (this.controlsHidden) {
			showControls();
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			cancelAutoHide();
			// a second tap within 250 ms toggles the aspect button
			long currentTapTime = System.currentTimeMillis();
			if ((currentTapTime - this.lastTapTime < 250L) && (this.listener != null)) {
				this.lastTapTime = 0L;
				if (this.aspectToggleEnabled) {
					// XOR with true flips the selected state; the new state is sent as the
					// fullscreen flag.
					boolean fullscreen = this.aspectButton.isSelected() ^ true;
					this.aspectButton.setSelected(fullscreen);
					this.listener.onControlsVisibilityChanged(fullscreen);
				}

			} else {
				this.lastTapTime = currentTapTime;
			}

			// The knob can be grabbed only when it is drawn, which is not during ads or while the
			// time bar is hidden.
			if ((!this.adPlaying) && (!this.timeBarHidden)) {
				int scrubberLeft = this.thumbX;
				int scrubberTop = this.thumbY;
				int scrubberRight = scrubberLeft + this.scrubberKnob.getWidth();
				int scrubberBottom = scrubberTop + this.scrubberKnob.getHeight();

				// Strict hit test on the knob bitmap. Example: knob 20 px wide at thumbX 100,
				// touch at x 110, so grabOffset is 10.
				if ((scrubberLeft < eventX) && (eventX < scrubberRight)
						&& (scrubberTop < eventY) && (eventY < scrubberBottom)) {
					this.scrubbing = true;
					this.grabOffset = (eventX - this.thumbX);
					this.listener.onPauseRequested();
				}
			}
			// A tap that grabs the knob, or any tap outside the PLAYING and PAUSED states, does
			// not toggle play/pause.
			if ((this.scrubbing)
					|| ((this.playbackState != State.PLAYING) && (this.playbackState != State.PAUSED)))
				break;
			this.listener.onPlayPause();

			break;
		}
		case MotionEvent.ACTION_UP: {
			if (this.scrubbing) {
				// Seeks to the position where the knob was released.
				this.listener.onSeekTo(getPositionFromThumb());
				this.scrubbing = false;
			} else {
				// a mostly horizontal swipe of more than 75 px skips to the next or previous item
				int dx = this.touchDownX - eventX;
				// Example: down at x 300, up at x 180 with dy 20, so dx is 120, which is more than
				// 20 + 75; the finger moved left and onNext runs if hasNext is set.
				int dy = this.touchDownY - eventY;
				if ((this.listener != null) && (Math.abs(dx) > Math.abs(dy) + 75) && (dx > 0 ? this.hasNext : this.hasPrevious)) {
					if (dx > 0) {
						if (!this.timeBarHidden) {
							hideControls();
						}
						// Progress is zeroed before the switch so the old item's bar is not left
						// on screen.
						resetProgress();
						this.listener.onNext();
					} else {
						if (!this.timeBarHidden) {
							hideControls();
						}
						resetProgress();
						this.listener.onPrevious();
					}
				}
			}

			// The hide was cancelled on ACTION_DOWN, so it is rescheduled here.
			scheduleAutoHide();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (this.scrubbing) {
				this.thumbX = (eventX - this.grabOffset);
				int padding = this.scrubberKnob.getWidth() / 2;
				// Keeps the knob's center on the track. Example: track 100 to 500 and knob 20 px
				// wide, so thumbX stays between 90 and 490.
				this.thumbX = Math.min(this.trackBounds.right - padding,
						Math.max(this.trackBounds.left - padding, this.thumbX));
				// Updated while dragging so the position label follows the knob before the seek.
				this.position = getPositionFromThumb();
				invalidate();
			}

			break;
		}
		}
		return true;
	}

	private int getPositionFromThumb() {
		// Maps the knob center's offset into the track onto the duration, in long math to avoid
		// int overflow. Example: track left 100, width 400, thumbX 290, knob 20 px wide: the
		// center is at 300, and 200/400 of 60000 gives 30000.
		return (int) ((long) (this.thumbX + this.scrubberKnob.getWidth() / 2 - this.trackBounds.left)
				* this.duration / this.trackBounds.width());
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Gives the children measured sizes, which onLayout reads.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		this.pauseView.layout(left, top, left + this.pauseView.getMeasuredWidth(), top
				+ this.pauseView.getMeasuredHeight());

		// layoutCentered centers each view by size difference only, in the overlay's own
		// coordinates.
		layoutCentered(this.loadingView, left, top, right, bottom);
		layoutCentered(this.errorText, left, top, right, bottom);
		layoutCentered(this.replayView, left, top, right, bottom);

		int height = getMeasuredHeight();
		int width = getMeasuredWidth();
		if (this.timeBarHidden) {
			// With the time bar hidden, the strip is the bottom 1/36 of the height (20 px at 720)
			// and the track fills all of it.
			this.controlsBounds.set(0, height - height / 36, width, height);
			this.trackBounds.set(this.controlsBounds);
		} else {
			// Text bounds of a wide sample time set the strip's height and the width of the label
			// area at each end; the track spans the space between them.
			this.timePaint.getTextBounds("0:00:00", 0, 7, this.timeTextBounds);
			this.timeTextBounds.bottom += 4;
			this.controlsBounds.set(0, height - this.timeTextBounds.height(), width, height);
			this.trackBounds.set(this.timeTextBounds.right, height
					- this.timeTextBounds.height(), width - this.timeTextBounds.right, height);
		}

		// Bottom-aligns the knob with the strip.
		this.thumbY = (this.controlsBounds.bottom - this.scrubberKnob.getHeight());

		// The track has moved, so the bar rects and the knob are recomputed.
		updateProgressRects();

		int buttonWidth = this.hqButton.getMeasuredWidth();
		int buttonHeight = this.hqButton.getMeasuredHeight();
		// The HQ button sits at the top right, with the captions button stacked directly below it.
		this.hqButton.layout(right - buttonWidth, top, right, top + buttonHeight);
		this.ccButton.layout(right - buttonWidth, top + buttonHeight, right, top + 2
				* buttonHeight);
	}

	private static void layoutCentered(View v, int left, int top, int right, int bottom) {
		int width = v.getMeasuredWidth();
		int height = v.getMeasuredHeight();
		int x = (right - left - width) / 2;
		int y = (bottom - top - height) / 2;
		v.layout(x, y, x + width, y + height);
	}

	private void updateProgressRects() {
		this.bufferedBounds.set(this.trackBounds);
		this.progressBounds.set(this.trackBounds);
		if (this.duration > 0) {
			// Example: a 400 px track at 25 percent gives a 100 px buffered bar.
			this.bufferedBounds.right = (this.bufferedBounds.left + this.trackBounds.width()
					* this.bufferedPercent / 100);
			// Long math avoids overflow; position 15000 of 60000 on a 400 px track gives 100 px.
			this.progressBounds.right = (int) (this.progressBounds.left + (long) this.trackBounds
					.width()
					* this.position / this.duration);
		} else {
			// When the duration is zero or negative, both bars are empty, which also avoids
			// dividing by zero.
			this.bufferedBounds.right = this.trackBounds.left;
			this.progressBounds.right = this.trackBounds.left;
		}
		// While dragging, the knob follows the finger, and setProgress updates do not move it.
		if (!this.scrubbing)
			this.thumbX = (this.progressBounds.right - this.scrubberKnob.getWidth() / 2);
	}

	private void updateButtonVisibility() {
		// The buttons are hidden while the time bar is hidden, during ads, and in the ENDED and
		// ERROR states; each button also needs its own availability flag.
		boolean showNormally = (!this.timeBarHidden) && (!this.adPlaying)
				&& (this.playbackState != State.ENDED) && (this.playbackState != State.ERROR);

		this.hqButton.setVisibility((showNormally) && (this.hqAvailable) ? View.VISIBLE
				: View.INVISIBLE);
		this.ccButton.setVisibility((showNormally) && (this.captionsAvailable) ? View.VISIBLE
				: View.INVISIBLE);
	}

	@Override
	public final void draw(Canvas canvas) {
		if (!this.controlsHidden) {
			// Child views are drawn only here, so buttons and indicators stay invisible while the
			// controls are hidden, whatever their visibility.
			super.draw(canvas);

			canvas.drawRect(this.controlsBounds, this.barPaint);
			canvas.drawRect(this.trackBounds, this.barPaint);
			if (!this.adPlaying) {
				canvas.drawRect(this.bufferedBounds, this.bufferedPaint);
			}
			canvas.drawRect(this.progressBounds, this.progressPaint);

			if (!this.timeBarHidden) {
				if (!this.adPlaying) {
					canvas.drawBitmap(this.scrubberKnob, this.thumbX, this.thumbY, null);
				}
				// Each label is centered in its end area, with its baseline 2 px above the bottom.
				canvas.drawText(formatTime(this.position), this.timeTextBounds.width() / 2,
						this.controlsBounds.bottom - 2, this.timePaint);

				canvas.drawText(formatTime(this.duration), this.controlsBounds.right
						- this.timeTextBounds.width() / 2, this.controlsBounds.bottom - 2, this.timePaint);
			}
		}
	}

	private String formatTime(long millis) {
		// Example: 3725000 ms is 3725 s, which formats as "1:02:05", and 65000 ms formats as
		// "01:05".
		int totalSeconds = (int) millis / 1000;
		int seconds = totalSeconds % 60;
		int minutes = totalSeconds / 60 % 60;
		int hours = totalSeconds / 3600;
		this.timeBuilder.delete(0, this.timeBuilder.length());

		return (hours > 0 ? this.timeFormatter.format("%d:%02d:%02d", new Object[] {
				Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds) })
				.toString() : this.timeFormatter.format("%02d:%02d", new Object[] {
				Integer.valueOf(minutes), Integer.valueOf(seconds) }).toString());
	}

	@Override
	public final void onSubtitlesEnabled() {
		// Captions availability controls whether the CC button is shown; onSubtitleLoaded and
		// onSubtitleCleared set only its selected state.
		this.captionsAvailable = true;
		updateButtonVisibility();
	}

	@Override
	public final void onSubtitlesDisabled() {
		this.captionsAvailable = false;
		updateButtonVisibility();
	}

	@Override
	public final void onSubtitleLoaded() {
		this.ccButton.setSelected(true);
	}

	@Override
	public final void onSubtitleCleared() {
		this.ccButton.setSelected(false);
	}

	static enum State {
		PLAYING, PAUSED, ENDED, ERROR, LOADING;
	}
}
