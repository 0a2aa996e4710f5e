/*
 * Looks up the bar's views from the activity once, in the constructor, so the activity's content
 * view must already be set. Buttons are created in code and appended to the buttons group in call
 * order. Icon buttons also get a caption when their drawable appears in WORDS. Clicks on the logo
 * land in onClick, which always goes home through PanelHost.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

/**
 * The title bar at the top of a screen (R.layout.action_bar, which the screen's layout includes):
 * the logo, which goes home, the title, and the screen's buttons, added from the left.
 */
public final class ActionBarHelper implements View.OnClickListener {

  /** Each icon button's drawable and the word on it. */
  private static final int[][] WORDS = {
      {R.drawable.search_drawable, R.string.menu_search},
      {R.drawable.record_drawable, R.string.record},
      {R.drawable.add_drawable, R.string.add_to},
      {R.drawable.share_drawable, R.string.share},
      {R.drawable.more_drawable, R.string.more}};

  private final Activity activity;
  private final PanelHost panelHost;
  private final TextView title;
  private final ViewGroup buttons;

  public ActionBarHelper(Activity activity, PanelHost panelHost) {
    // A null activity or panel host fails here rather than at the first click.
    this.activity = Preconditions.checkNotNull(activity, "activity can't be null");
    this.panelHost = Preconditions.checkNotNull(panelHost, "panelHost can't be null");
    // Only the logo has this listener, so onClick does not check which view was tapped.
    activity.findViewById(R.id.action_bar_logo).setOnClickListener(this);
    title = (TextView) activity.findViewById(R.id.action_bar_title);
    buttons = (ViewGroup) activity.findViewById(R.id.action_bar_buttons);
  }

  public void setTitle(String text) {
    title.setText(text);
  }

  /**
   * Only labels the button and appends it after the existing ones; the caller wires its listener.
   */
  public Button addButton(int stringId) {
    Button button = new Button(activity);
    button.setText(stringId);
    buttons.addView(button);
    return button;
  }

  /**
   * The drawable goes on the left; a drawable missing from WORDS leaves the button without text.
   */
  public View addIconButton(int drawableId) {
    Button button = new Button(activity);
    button.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    // Every row is scanned; if two rows shared a drawable, the later label would win.
    for (int[] word : WORDS) {
      if (word[0] == drawableId) {
        button.setText(word[1]);
      }
    }
    buttons.addView(button);
    return button;
  }

  /** The default button stands out from the others. */
  public void setDefaultButton(Button button) {
    button.setTypeface(Typeface.DEFAULT_BOLD);
  }

  public void setButtonVisible(Button button, boolean visible) {
    // GONE rather than INVISIBLE, so the remaining buttons close up the space.
    button.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onClick(View logo) {
    panelHost.showHome();
  }
}
