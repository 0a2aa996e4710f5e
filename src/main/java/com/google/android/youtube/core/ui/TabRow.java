/*
 * Builds one tab for each label by inflating R.layout.tab, and shows the selection through each
 * child's selected state. A tap reaches onClick, which turns the tab's position into an index and
 * goes through setSelectedTab. Taps and code therefore share one path, and a tap always notifies.
 */
package com.google.android.youtube.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.core.ui.AbstractWorkspace.SelectionMethod;
import com.google.fndroid.youtube.R;

/**
 * A row of tabs of which one is selected. A tapped tab becomes the selected one, and the listener
 * hears of it.
 */
public class TabRow extends LinearLayout implements View.OnClickListener {

  private ItemClickListener listener;

  public TabRow(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  void setListener(ItemClickListener listener) {
    this.listener = listener;
  }

  void addTab(CharSequence label) {
    // Inflated with this row as parent so its layout params fit, and attached by addView below.
    TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab, this, false);
    tab.setText(label);
    tab.setOnClickListener(this);
    addView(tab);
  }

  /** Selects the tab; with notify, the listener hears of it as a tap. */
  public void setSelectedTab(int index, boolean notify) {
    for (int i = 0; i < getChildCount(); i++) {
      // Every other tab is deselected, so at most one is selected; an index out of range leaves
      // none selected.
      getChildAt(i).setSelected(i == index);
    }
    if (notify && listener != null) {
      // Reported as TAP even when code calls this with notify.
      listener.onItemSelected(index, SelectionMethod.TAP);
    }
  }

  @Override
  public void onClick(View tab) {
    // A tab's index is its position among the children, which matches its screen while tabs are
    // added in screen order.
    setSelectedTab(indexOfChild(tab), true);
  }
}
