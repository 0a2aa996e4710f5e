/*
 * Places a TabRow (id 1) above a Workspace (id 2) holding three screens tagged info, related and
 * comments, and lets Workspace.setUp tie them together. The tests check that the tabs carry the
 * screens' tags and that the selected tab follows the current screen. They also check that taps
 * and swipes reach the ItemClickListener with their SelectionMethod. tabs renders the row as text
 * with the selected tab in brackets, and the listener records each report as index and method.
 */
package com.google.android.youtube.core.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.core.ui.AbstractWorkspace.SelectionMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceTest {

  private Activity activity;
  private TabRow tabRow;
  private final List<String> selections = new ArrayList<String>();
  private final ItemClickListener listener = new ItemClickListener() {
    @Override
    public void onItemSelected(int index, SelectionMethod selectionMethod) {
      selections.add(index + " " + selectionMethod);
    }
  };

  @Before
  public void setUpScreens() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    LinearLayout root = new LinearLayout(activity);
    root.setOrientation(LinearLayout.VERTICAL);
    tabRow = new TabRow(activity, null);
    tabRow.setId(1);
    Workspace workspace = new Workspace(activity, null);
    workspace.setId(2);
    for (String label : new String[] {"info", "related", "comments"}) {
      workspace.addView(screen(label));
    }
    // The first test passes this id, 3, to setUp and starts on screen 1. The second passes 0 and
    // starts on screen 0.
    workspace.getChildAt(1).setId(3);
    root.addView(tabRow,
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));
    root.addView(workspace,
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
    activity.setContentView(root);
    // Runs the posted work, including any pending layout, before a test begins.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private View screen(String label) {
    View screen = new View(activity);
    screen.setTag(label);
    return screen;
  }

  private String tabs() {
    StringBuilder tabs = new StringBuilder();
    for (int i = 0; i < tabRow.getChildCount(); i++) {
      TextView tab = (TextView) tabRow.getChildAt(i);
      // Only the selected tab gets brackets; trim drops the trailing space.
      tabs.append(tab.isSelected() ? "[" + tab.getText() + "]" : tab.getText()).append(' ');
    }
    return tabs.toString().trim();
  }

  @Test
  public void tabsFollowTheScreensAndATapTurnsToItsScreen() {
    Workspace workspace = Workspace.setUp(activity, 2, 1, 3);
    workspace.setListener(listener);
    assertEquals(1, workspace.getCurrentScreen());
    assertEquals("info [related] comments", tabs());

    tabRow.getChildAt(2).performClick();
    assertEquals(2, workspace.getCurrentScreen());
    assertEquals("info related [comments]", tabs());
    assertEquals("[2 TAP]", selections.toString());

    // Screens put in front get tabs; the caller keeps the same screen showing, unannounced.
    workspace.addView(screen("bio"), 0);
    // Adding at index 0 moves comments from 2 to 3, so 3 keeps it showing. selections still holds
    // a single entry afterwards.
    workspace.setCurrentScreen(3);
    assertEquals("bio info related [comments]", tabs());
    workspace.removeView(workspace.getChildAt(0));
    workspace.setCurrentScreen(2);
    assertEquals("info related [comments]", tabs());
    assertEquals(1, selections.size());
  }

  @Test
  public void aSwipeTurnsOnePageAndSelectsItsTab() {
    Workspace workspace = Workspace.setUp(activity, 2, 1, 0);
    workspace.setListener(listener);
    assertEquals("[info] related comments", tabs());

    long t = SystemClock.uptimeMillis();
    // A drag from x 250 to 120, 130 pixels to the left within 30 ms, turns from screen 0 to screen
    // 1.
    touch(workspace, t, 0, MotionEvent.ACTION_DOWN, 250);
    touch(workspace, t, 10, MotionEvent.ACTION_MOVE, 200);
    touch(workspace, t, 20, MotionEvent.ACTION_MOVE, 120);
    touch(workspace, t, 30, MotionEvent.ACTION_UP, 120);

    assertEquals(1, workspace.getCurrentScreen());
    assertEquals("info [related] comments", tabs());
    assertEquals("[1 SWIPE]", selections.toString());
  }

  private static void touch(View view, long down, long after, int action, float x) {
    // Each event shares the down time, is stamped after milliseconds later, sits at y 100 and has
    // no meta state. It is recycled once dispatched, so it must not be kept.
    MotionEvent event = MotionEvent.obtain(down, down + after, action, x, 100, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }
}
