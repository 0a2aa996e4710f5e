/*
 * Draws a horizontal track with a buffered bar, a colored played bar, an optional draggable knob,
 * and elapsed and total time labels at the left and right ends. The setters store state and call
 * updateBounds, which turns position, duration and buffered percent into pixel rectangles inside
 * the track that onLayout computes. While seeking is enabled, touches move the knob: grabbing it
 * calls onSeekBegin and releasing it calls onSeekTo with the knob's position. During a drag,
 * progress updates do not move the knob.
 */
package com.google.android.youtube.core.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

/**
 * Custom view displaying a seek bar and a time elapsed/total.
 */
public final class SeekBarView extends View {

  private final SeekListener listener;

  private final Paint trackPaint;
  private final Paint progressPaint;
  private final Paint positionPaint;
  private final Paint timePaint;
  private final Bitmap knobBitmap;
  private final Rect trackBounds;
  private final Rect progressBounds;
  private final Rect positionBounds;
  private final Rect timeBounds;
  private final int verticalPadding;

  /**
   * The left edge of the knob bitmap in view pixels; the knob's center marks the position on the
   * track.
   */
  private int thumbX;
  private int thumbY;

  private int timeMargin;

  /**
   * The distance from the touch point to the knob's left edge when the knob is grabbed, kept so
   * the knob does not jump to the finger.
   */
  private int touchOffset;
  private boolean dragging;
  /**
   * The position the dragged knob stands for, shown in the elapsed label until release.
   */
  private int pendingPosition;

  private int position;
  private int duration;
  private int bufferedPercent;

  private boolean showTime;
  private boolean seekEnabled;
  private boolean showProgress;

  public SeekBarView(Context context, SeekListener listener) {
    super(context);

    this.listener = Preconditions.checkNotNull(listener);

    showTime = true;
    seekEnabled = true;
    showProgress = true;

    this.trackBounds = new Rect();
    this.progressBounds = new Rect();
    this.positionBounds = new Rect();

    trackPaint = new Paint();
    trackPaint.setColor(0xff808080);

    progressPaint = new Paint();
    progressPaint.setColor(0xffffffff);

    positionPaint = new Paint();
    // overridden via setProgressColor
    Resources resources = context.getResources();
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    // Time text is 14 dp converted to pixels. The bounds of a seven-character sample size the
    // label columns on both sides.
    float timeTextSize = 14 * displayMetrics.density;
    timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    timePaint.setColor(0xffcecece);
    timePaint.setTextSize(timeTextSize);
    timePaint.setTextAlign(Paint.Align.CENTER);
    timeBounds = new Rect();
    timePaint.getTextBounds("0:00:00", 0, 7, timeBounds);

    knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scrubber_knob);

    verticalPadding = (int) (10 * displayMetrics.density);
    timeMargin = (int) (30 * displayMetrics.density);
  }

  private void updateBounds() {
    progressBounds.set(trackBounds);
    positionBounds.set(trackBounds);
    if (duration > 0) {
      // The buffered bar is the track width times the percent over 100. The played bar uses a long
      // product so width times milliseconds cannot overflow; 600 px at 90000 of 180000 ms gives
      // 300 px.
      progressBounds.right = progressBounds.left + trackBounds.width() * bufferedPercent / 100;
      positionBounds.right = positionBounds.left
          + (int) ((long) trackBounds.width() * position / duration);
    } else {
      // With no duration, both bars collapse to zero width at the track's left edge.
      progressBounds.right = trackBounds.left;
      positionBounds.right = trackBounds.left;
    }
    if (!dragging) {
      thumbX = positionBounds.right - knobBitmap.getWidth() / 2;
    }
    invalidate();
  }

  public int getPreferredHeight() {
    return timeBounds.height() + timeMargin + verticalPadding;
  }

  public int getTimeHeight() {
    return timeBounds.height() + timeMargin;
  }

  public void setProgressColor(int color) {
    positionPaint.setColor(color);
    updateBounds();
  }

  public void setProgress(int position, int duration, int bufferedPercent) {
    if (this.position != position || this.duration != duration
        || this.bufferedPercent != bufferedPercent) {
      this.position = position;
      this.duration = duration;
      this.bufferedPercent = bufferedPercent;
      updateBounds();
    }
  }

  public void setShowTime(boolean showTime) {
    this.showTime = showTime;
    requestLayout();
  }

  public void setBufferedPosition(int bufferedPositionMillis) {
    // the given position is ignored; the buffered position is reset
    this.bufferedPercent = 0;
    updateBounds();
  }

  public void setSeekEnabled(boolean seekEnabled) {
    this.seekEnabled = seekEnabled;
    // Disabling seeking mid-drag ends the drag by seeking to the knob's current position, since
    // touch events are ignored from then on.
    if (!seekEnabled && dragging) {
      listener.onSeekTo(getPositionFromKnob());
      dragging = false;
    }
    // seeking being enabled/disabled changes the layout of the knob
    requestLayout();
  }

  public void setShowProgress(boolean showProgress) {
    this.showProgress = showProgress;
    updateBounds();
  }

  private int getPositionFromKnob() {
    int knobPosition = thumbX + knobBitmap.getWidth() / 2 - trackBounds.left;
    // Maps the knob center back to milliseconds: a center 150 px into a 600 px track of 180000 ms
    // gives 45000. The track must have a nonzero width.
    return (int) ((long) knobPosition * duration / trackBounds.width());
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    L.verbose();
    int width = right - left;
    int height = bottom - top;
    // Without time labels or a knob, the track fills the whole view.
    if (!showTime && !seekEnabled) {
      trackBounds.set(0, 0, width, height);
    } else {
      // Each end is inset by a third of the knob width plus, when shown, one time label width.
      int thumbMarginX = knobBitmap.getWidth() / 3;
      if (showTime) {
        thumbMarginX += timeBounds.width();
      }
      int trackHeight = 4;
      // trackTop is the midpoint of the height plus the padding, for example (60 + 10) / 2 = 35,
      // and the knob's center lands one pixel below it.
      int trackTop = (height + verticalPadding) / 2;
      thumbY = trackTop - knobBitmap.getHeight() / 2 + 1;
      int trackBottom = trackTop + trackHeight;
      trackBounds.set(getPaddingLeft() + thumbMarginX, trackTop, width - getPaddingRight()
          - thumbMarginX, trackBottom);
    }
    updateBounds();
  }

  @Override
  public void draw(Canvas canvas) {
    L.verbose();
    super.draw(canvas);
    canvas.drawRect(trackBounds, trackPaint);
    if (showProgress) {
      canvas.drawRect(progressBounds, progressPaint);
    }
    canvas.drawRect(positionBounds, positionPaint);
    if (seekEnabled) {
      canvas.drawBitmap(knobBitmap, thumbX, thumbY, null);
    }
    if (showTime) {
      // The elapsed label shows the pending drag position so it follows the finger. Both labels
      // are centered in their reserved columns and share one baseline.
      canvas.drawText(formatTime(dragging ? pendingPosition : position), getPaddingLeft()
          + timeBounds.width() / 2, timeMargin / 2 + verticalPadding + timeBounds.height() + 1,
          timePaint);
      canvas.drawText(formatTime(duration), getWidth() - getPaddingRight() - timeBounds.width() / 2,
          timeMargin / 2 + verticalPadding + timeBounds.height() + 1, timePaint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (seekEnabled) {
      int x = (int) event.getX();
      int y = (int) event.getY();
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Only a touch on the knob, widened by verticalPadding on every side, starts a drag.
          if (contains(x, y)) {
            dragging = true;
            touchOffset = x - thumbX;
            pendingPosition = getPositionFromKnob();
            listener.onSeekBegin();
            return true;
          }
          break;
        case MotionEvent.ACTION_UP:
          if (dragging) {
            dragging = false;
            // Keeps the elapsed label at the released position until the next progress update.
            position = pendingPosition;
            listener.onSeekTo(getPositionFromKnob());
            return true;
          }
          break;
        case MotionEvent.ACTION_MOVE:
          if (dragging) {
            thumbX = x - touchOffset;
            int adjustment = knobBitmap.getWidth() / 2;
            int min = trackBounds.left - adjustment;
            int max = trackBounds.right - adjustment;
            // Clamps the knob center to the span from trackBounds.left to trackBounds.right.
            thumbX = Math.min(max, Math.max(min, thumbX));
            pendingPosition = getPositionFromKnob();
            invalidate();
            return true;
          }
          break;
      }
    }
    return false;
  }

  private boolean contains(float touchX, float touchY) {
    int thumbWidth = knobBitmap.getWidth();
    int thumbHeight = knobBitmap.getHeight();
    int margin = verticalPadding;
    return this.thumbX - margin < touchX && touchX < this.thumbX + thumbWidth + margin
        && this.thumbY - margin < touchY && touchY < this.thumbY + thumbHeight + margin;
  }

  private static String formatTime(long millis) {
    String time;
    // Splits milliseconds into h:mm:ss when an hour or more, else mm:ss; 3725000 gives 1:02:05 and
    // 65000 gives 01:05.
    int totalSeconds = (int) millis / 1000;
    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;
    if (hours > 0) {
      time = String.format("%d:%02d:%02d", hours, minutes, seconds).toString();
    } else {
      time = String.format("%02d:%02d", minutes, seconds).toString();
    }
    return time;
  }
}
