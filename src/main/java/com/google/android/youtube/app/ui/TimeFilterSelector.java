/*
 * Keeps a list of enum value and label pairs with one selected index, and shows the choice on a
 * button or a spinner. create builds the pairs from every TimeFilter value and wires a button that
 * asks the activity to show a dialog by id; the single-choice dialog built here is exposed through
 * getDialog. Choices from the dialog or the spinner go to select, which updates the visible label
 * and calls the listener only when the index actually changes.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

import java.util.ArrayList;
import java.util.List;

public final class TimeFilterSelector implements View.OnClickListener, AdapterView.OnItemSelectedListener {

  protected final Activity activity;
  private final TimeFilterSelectionListener listener;
  /**
   * Each element is a Pair whose first is the enum value and whose second is the label; the index
   * into this list is the option number used throughout.
   */
  private final List options;
  private static final int[] LIVE_FEED_LABELS;
  private static final GDataRequests.LiveFeed[] LIVE_FEEDS;
  private static final int[] STANDARD_FEED_LABELS;
  private static final GDataRequests.StandardFeed[] STANDARD_FEEDS;
  private Button button;
  /**
   * Id passed to Activity.showDialog when the button is clicked.
   */
  private int dialogId;
  Dialog dialog;
  private int selectedIndex;
  private Spinner spinner;

  static {
    STANDARD_FEEDS = new GDataRequests.StandardFeed[]{ GDataRequests.StandardFeed.TOP_RATED,
        GDataRequests.StandardFeed.TOP_FAVORITES, GDataRequests.StandardFeed.MOST_VIEWED,
        GDataRequests.StandardFeed.MOST_DISCUSSED };
    STANDARD_FEED_LABELS = new int[]{ R.string.top_rated_videos, R.string.top_favorited_videos,
        R.string.most_viewed_videos, R.string.most_discussed_videos};

    LIVE_FEEDS = new GDataRequests.LiveFeed[]{ GDataRequests.LiveFeed.FEATURED, GDataRequests.LiveFeed.LIVE_NOW,
        GDataRequests.LiveFeed.UPCOMING, GDataRequests.LiveFeed.RECENTLY_BROADCASTED };
    LIVE_FEED_LABELS = new int[]{ R.string.featured_events, R.string.live_now_events, R.string.upcoming_events,
        R.string.recent_events };
  }

  /**
   * Builds the dialog items from the labels in list order, so item index equals list index, and
   * preselects the default. The button shows the default's label and opens the dialog when
   * clicked.
   */
  private TimeFilterSelector(Activity activity, TimeFilterSelectionListener selectListener,
      List timeFilters, int defaultTimeFilterIndex, String dialogTitle, Button button,
      int dialogId) {
    this(activity, selectListener, timeFilters, defaultTimeFilterIndex);
    this.button = Preconditions.checkNotNull(button);
    this.dialogId = dialogId;
    String[] options = new String[timeFilters.size()];
    for (int i = 0; i < options.length; i++) {
      Pair option = (Pair) timeFilters.get(i);
      options[i] = (String) option.second;
    }

    dialog = new AlertDialog.Builder(activity).setTitle(dialogTitle)
        .setSingleChoiceItems(options, defaultTimeFilterIndex, new TimeFilterClickListener(this)).create();
    this.button.setText((CharSequence) ((Pair) timeFilters.get(defaultTimeFilterIndex)).second);
    this.button.setOnClickListener(this);
  }

  private TimeFilterSelector(Activity activity, TimeFilterSelectionListener selectListener, List timeFilters, int defaultTimeFilterIndex) {
    // The default must be a valid index, from 0 to one less than the option count, or the check
    // fails.
    Preconditions.checkArgument((defaultTimeFilterIndex >= 0) && (defaultTimeFilterIndex < timeFilters.size()));
    this.listener = Preconditions.checkNotNull(selectListener);
    this.options = Preconditions.checkNotNull(timeFilters);
    this.activity = activity;
    this.selectedIndex = defaultTimeFilterIndex;
  }

  @Override
  public final void onClick(View v) {
    this.activity.showDialog(this.dialogId);
  }

  final void select(int which) {
    // Repeating the current choice does nothing; this also stops a spinner moved from code from
    // echoing back a second notification through onItemSelected.
    if (which != selectedIndex) {
      selectedIndex = which;
      // The button takes priority; the spinner is moved only when there is no button and it shows
      // a different position.
      if (button != null) {
        button.setText((CharSequence) ((Pair) options.get(which)).second);
      } else if ((spinner != null) && (spinner.getSelectedItemPosition() != which)) {
        spinner.setSelection(which);
      }
      this.listener.onSelectionChanged((Enum) ((Pair) options.get(which)).first);
    }
  }

  public final Dialog getDialog() {
    return this.dialog;
  }

  public final Enum getSelected() {
    return (Enum) ((Pair) this.options.get(this.selectedIndex)).first;
  }

  @Override
  public final void onItemSelected(AdapterView parent, View view, int position, long id) {
    select(position);
  }

  @Override
  public final void onNothingSelected(AdapterView parent) {
  }

  /**
   * Creates one option per TimeFilter value in declaration order, so filter.ordinal() is the index
   * of the initial choice; each label comes from that value's string resource.
   */
  public static TimeFilterSelector create(Activity activity, TimeFilterSelectionListener selectListener, GDataRequests.TimeFilter filter, Button targetView) {
    GDataRequests.TimeFilter[] values = GDataRequests.TimeFilter.values();
    List timeFilters = new ArrayList(values.length);
    for (int i = 0; i < values.length; i++) {
      int labelId = values[i].stringId;
      timeFilters.add(Pair.create(values[i], activity.getString(labelId)));
    }
    String dialogTitle = activity.getString(R.string.time_filter_dialog_title);
    return new TimeFilterSelector(activity, selectListener, timeFilters,
        filter.ordinal(), dialogTitle, targetView, 2);
  }
}
