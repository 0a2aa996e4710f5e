/*
 * Ties an AbstractWorkspace to a TabRow in both directions. The tab row's listener is this
 * workspace, so a tap calls snapToScreen, while onScreenSelected marks the tab without notifying,
 * which keeps the two from calling each other in a loop. The tabs are rebuilt from the screens'
 * tags whenever a child is added or removed. setUp must run first, because until tabRow is set
 * every tab step is skipped.
 */
package com.google.android.youtube.core.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A workspace with a tab row above it: one tab for each screen, labelled by the screen's tag. A
 * tapped tab turns to its screen, and a swipe selects the tab of the screen that it turns to.
 */
public class Workspace extends AbstractWorkspace implements ItemClickListener {

  private TabRow tabRow;

  public Workspace(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Joins the activity's workspace and tab row and shows the screen whose view id is given; 0, or
   * an id that names no screen, shows the first.
   */
  public static Workspace setUp(Activity activity, int workspaceId, int tabRowId,
      int selectedScreenId) {
    Workspace workspace = (Workspace) activity.findViewById(workspaceId);
    workspace.tabRow = (TabRow) activity.findViewById(tabRowId);
    workspace.tabRow.setListener(workspace);
    // Builds tabs for screens that were added before tabRow was set.
    workspace.updateTabs(null);
    View selected = selectedScreenId == 0 ? null : workspace.findViewById(selectedScreenId);
    // indexOfChild gives -1 for null or a view that isn't a direct child, and max turns that into
    // the first screen.
    workspace.setCurrentScreen(Math.max(0, workspace.indexOfChild(selected)));
    return workspace;
  }

  /** A tapped tab turns to its screen. */
  @Override
  public void onItemSelected(int index, SelectionMethod selectionMethod) {
    snapToScreen(index, selectionMethod);
  }

  @Override
  protected void onScreenSelected(int screen) {
    if (tabRow != null) {
      tabRow.setSelectedTab(screen, false);
    }
  }

  @Override
  public void onViewAdded(View child) {
    super.onViewAdded(child);
    updateTabs(null);
  }

  /** Called while the screen is still a child, so it is left out by hand. */
  @Override
  public void onViewRemoved(View child) {
    super.onViewRemoved(child);
    updateTabs(child);
  }

  private void updateTabs(View removed) {
    if (tabRow != null) {
      tabRow.removeAllViews();
      for (int i = 0; i < getChildCount(); i++) {
        View screen = getChildAt(i);
        if (screen != removed) {
          // Each screen's tag must be a CharSequence; a null tag gives a tab with no text.
          tabRow.addTab((CharSequence) screen.getTag());
        }
      }
      tabRow.setSelectedTab(getCurrentScreen(), false);
    }
  }
}
