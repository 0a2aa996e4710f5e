/*
 * Lays out its children side by side, each exactly one workspace wide, and scrolls horizontally so
 * that screen i sits at x = i * width. Touches go to the children until onInterceptTouchEvent sees
 * a sideways drag. From then on, onTouchEvent moves the scroll with the finger, and on release
 * snapToScreen picks a screen and starts a Scroller animation that computeScroll plays out frame
 * by frame. currentScreen is the state that layout, snapping and setCurrentScreen share, and
 * onScreenSelected lets a subclass follow it.
 */
package com.google.android.youtube.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A row of screens, each as large as the workspace, of which one shows at a time. The user swipes
 * to the next or previous screen; the listener hears of each screen that the user brings in.
 */
public abstract class AbstractWorkspace extends ViewGroup {

  /** How the user selected a screen. */
  public enum SelectionMethod {
    TAP,
    SWIPE
  }

  /** A fling faster than this, in pixels per second, turns the page whatever the distance. */
  private static final int SNAP_VELOCITY = 600;

  /**
   * Animates page turns; computeScroll reads its position on each frame.
   */
  private final Scroller scroller;
  /**
   * The platform's distance in pixels that a finger may travel before a move counts as a drag.
   */
  private final int touchSlop;
  /**
   * Obtained on the first touch event of a gesture and recycled on up or cancel, so it exists only
   * while a gesture runs.
   */
  private VelocityTracker velocityTracker;
  /**
   * Where the gesture began; downX and downY together tell a sideways drag from a vertical one.
   */
  private float downX;
  private float downY;
  /**
   * Finger x at the last handled move; each move scrolls by the difference, so the content follows
   * the finger.
   */
  private float lastX;
  /**
   * Shared by both touch methods: while set, touches are intercepted from the children and move
   * the scroll.
   */
  private boolean dragging;
  /**
   * The screen shown or being turned to; it is set at the start of a page turn, not when the
   * animation ends.
   */
  private int currentScreen;
  private ItemClickListener listener;

  public AbstractWorkspace(Context context, AttributeSet attrs) {
    super(context, attrs);
    scroller = new Scroller(context);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setListener(ItemClickListener listener) {
    this.listener = listener;
  }

  public int getCurrentScreen() {
    return currentScreen;
  }

  /**
   * Shows the screen at once, without telling the listener. The index is kept within the screens.
   */
  public void setCurrentScreen(int screen) {
    // Stops any page turn first, so that computeScroll can't pull the view away from the new
    // position.
    scroller.forceFinished(true);
    // Clamped to the children; with no children the result is max(0, -1) = 0.
    currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
    scrollTo(currentScreen * getWidth(), 0);
    onScreenSelected(currentScreen);
  }

  /** Ends a running page turn at its destination. */
  public void finishScrolling() {
    if (!scroller.isFinished()) {
      // abortAnimation leaves getCurrX at the final position, so the next line jumps straight to
      // the destination.
      scroller.abortAnimation();
      scrollTo(scroller.getCurrX(), 0);
    }
  }

  /**
   * Turns to the screen that the user chose, and tells the listener if it is another screen.
   */
  void snapToScreen(int screen, SelectionMethod method) {
    screen = Math.max(0, Math.min(screen, getChildCount() - 1));
    boolean changed = screen != currentScreen;
    currentScreen = screen;
    // Distance from where the view is now: screen 2 at width 480 from scrollX 700 gives 960 - 700
    // = 260 pixels.
    int dx = screen * getWidth() - getScrollX();
    // The duration equals the distance in milliseconds, so a 260 pixel turn takes 260 ms.
    scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
    // Causes a draw, whose computeScroll call starts stepping the animation.
    invalidate();
    // onScreenSelected runs even when the screen is unchanged, while the listener hears only of a
    // change.
    onScreenSelected(screen);
    if (changed && listener != null) {
      listener.onItemSelected(screen, method);
    }
  }

  /** Called with each screen that comes to be the current one. */
  protected abstract void onScreenSelected(int screen);

  @Override
  public void computeScroll() {
    // While the animation runs, move to its current x and ask for another frame, which calls this
    // method again.
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), 0);
      postInvalidate();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Each child is measured to exactly the workspace's own size, whatever it asks for.
    int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
    int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).measure(width, height);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int width = right - left;
    for (int i = 0; i < getChildCount(); i++) {
      // Child i spans i * width to (i + 1) * width; with width 480, screen 2 covers 960 to 1440.
      getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
    }
    // Realigns to the current screen after a size change, unless a page turn is under way and
    // would be cut off.
    if (scroller.isFinished()) {
      scrollTo(currentScreen * width, 0);
    }
  }

  /** Takes the touches over from the screens once they move sideways further than a tap. */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = lastX = event.getX();
        downY = event.getY();
        // A touch during a page turn is intercepted at once, so the moving page can be caught.
        dragging = !scroller.isFinished();
        break;
      case MotionEvent.ACTION_MOVE:
        float dx = Math.abs(event.getX() - downX);
        // Intercepts only a move that passes the slop and is more horizontal than vertical, so a
        // vertical scroll inside a screen still reaches the screen.
        if (!dragging && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
          dragging = true;
          // Starts the scroll from here, so the page doesn't jump by the slop distance.
          lastX = event.getX();
        }
        break;
      default:
        // Up or cancel ends any claim on the gesture.
        dragging = false;
        break;
    }
    return dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Created lazily, since after interception a gesture reaches this method without its
    // ACTION_DOWN.
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    float x = event.getX();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Ends any page turn at its destination before the new gesture starts moving the view.
        finishScrolling();
        downX = lastX = x;
        break;
      case MotionEvent.ACTION_MOVE:
        // Repeats the slop check for gestures that reach this method without first passing the
        // intercept check.
        if (!dragging && Math.abs(x - downX) > touchSlop) {
          dragging = true;
        }
        if (dragging) {
          // Scroll follows the finger but stays between 0 and the last screen's left edge; 3
          // screens of width 480 bound scrollX to 0..960.
          int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
          scrollTo(Math.max(0, Math.min(maxX, getScrollX() + (int) (lastX - x))), 0);
          lastX = x;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (dragging) {
          // Pixels per second; a positive value means the finger moved right, toward earlier
          // screens.
          velocityTracker.computeCurrentVelocity(1000);
          int velocity = (int) velocityTracker.getXVelocity();
          // A fling turns one page its way; a slow drag settles on the screen that shows most.
          int screen = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
          if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            screen = currentScreen;
          } else if (velocity > SNAP_VELOCITY) {
            screen = currentScreen - 1;
          } else if (velocity < -SNAP_VELOCITY) {
            screen = currentScreen + 1;
          }
          // snapToScreen clamps, so a fling past the first or last screen stays where it is.
          snapToScreen(screen, SelectionMethod.SWIPE);
        }
        dragging = false;
        velocityTracker.recycle();
        velocityTracker = null;
        break;
      default:
        break;
    }
    // Consumes every event, so the rest of the gesture keeps coming here.
    return true;
  }
}
