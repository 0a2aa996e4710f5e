/*
 * Builds one LinearLayout of items at construction and reuses it as the content of a single
 * Dialog; createDialog makes that Dialog when the activity first shows dialogId. Each trigger gets
 * its own TriggerListener carrying its context object. A click records that object and the anchor
 * to use, re-places an existing dialog, and asks the activity to show it. Item clicks pass the
 * item view and the recorded object to the callbacks, and the toolbar dismisses only when they
 * return true. The activity's onCreateDialog must return createDialog for dialogId.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

/**
 * A pop-up toolbar of items, shown as the activity's managed dialog dialogId when one of its
 * triggers (a row's "more" button, say) is clicked: over the trigger or below the anchor. An item
 * click goes to the callbacks with the object that the trigger was bound to, and closes the
 * toolbar once they have handled it.
 */
public final class ToolbarHelper implements View.OnClickListener {

  /** Where the toolbar shows, relative to its anchor. */
  public enum Position {
    ON_TOP,
    BELOW
  }

  private final Activity activity;
  private final int dialogId;
  private final Position position;
  private final LinearLayout itemsView;

  private ToolbarCallbacks callbacks;
  private View anchor;
  /**
   * The view that the current or last opening was placed against: anchor if one is set, otherwise
   * the clicked trigger.
   */
  private View shownAnchor;
  /**
   * The object from the most recent opening; item clicks report it until another trigger opens the
   * toolbar.
   */
  private Object contextItem;
  /**
   * Null until createDialog runs; show and dismiss check it.
   */
  private Dialog dialog;

  public ToolbarHelper(Activity activity, int dialogId, Position position) {
    this.activity = Preconditions.checkNotNull(activity, "activity can't be null");
    this.dialogId = dialogId;
    this.position = Preconditions.checkNotNull(position, "position can't be null");
    itemsView = new LinearLayout(activity);
  }

  public void setCallbacks(ToolbarCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  /** The toolbar shows at this view, whichever trigger opens it; without one, at the trigger. */
  public void setAnchor(View anchor) {
    this.anchor = anchor;
  }

  /** Adds an item with a label and an icon; its clicks go to the callbacks as this view. */
  public View addItem(int stringId, int drawableId) {
    TextView item = (TextView) activity.getLayoutInflater().inflate(R.layout.toolbar_item,
        itemsView, false);
    item.setText(stringId);
    // The drawable sits above the label.
    item.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
    item.setOnClickListener(this);
    itemsView.addView(item);
    return item;
  }

  /** A click on trigger opens the toolbar for contextItem (a list row's item, or null). */
  public void bindMoreButton(View trigger, Object contextItem) {
    trigger.setOnClickListener(new TriggerListener(this, contextItem));
  }

  void show(View trigger, Object contextItem) {
    this.contextItem = contextItem;
    shownAnchor = anchor != null ? anchor : trigger;
    // On the first opening the dialog doesn't exist yet, and createDialog places it itself. Later
    // openings re-place the existing dialog, because the activity reuses a managed dialog without
    // creating it again.
    if (dialog != null) {
      place();
    }
    activity.showDialog(dialogId);
  }

  /** The dialog for id dialogId; the activity's onCreateDialog returns it. */
  public Dialog createDialog() {
    dialog = new Dialog(activity, R.style.Toolbar);
    dialog.setContentView(itemsView);
    // A tap outside the toolbar closes it without calling the callbacks.
    dialog.setCanceledOnTouchOutside(true);
    place();
    return dialog;
  }

  private void place() {
    // With no anchor recorded yet, the window keeps its default placement.
    if (shownAnchor != null) {
      int[] location = new int[2];
      shownAnchor.getLocationOnScreen(location);
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      params.gravity = Gravity.TOP;
      // This is the screen y of the anchor's top; BELOW adds the anchor's height. An anchor at
      // y=300 that is 48 pixels high puts the toolbar's top at 348.
      params.y = position == Position.BELOW ? location[1] + shownAnchor.getHeight() : location[1];
      dialog.getWindow().setAttributes(params);
    }
  }

  public void dismiss() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @Override
  public void onClick(View item) {
    // If no callbacks are set, or they return false, the toolbar stays open.
    if (callbacks != null && callbacks.onAction(item, contextItem)) {
      dismiss();
    }
  }

  /** Opens the toolbar for the object that its trigger was bound to. */
  private static final class TriggerListener implements View.OnClickListener {
    private final ToolbarHelper toolbar;
    private final Object contextItem;

    TriggerListener(ToolbarHelper toolbar, Object contextItem) {
      this.toolbar = toolbar;
      this.contextItem = contextItem;
    }

    @Override
    public void onClick(View trigger) {
      toolbar.show(trigger, contextItem);
    }
  }
}
