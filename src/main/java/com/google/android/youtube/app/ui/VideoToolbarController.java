/*
 * Puts add, share and more icons in the action bar and fills a ToolbarHelper popup, anchored to
 * the given view, with items. Clicks on the icons reach onClick and picks from the popup reach
 * onAction, and both forward to VideoActions. All three icons start disabled. bindVideo enables
 * them only for a non-null playable video, and unbindVideo binds null, which disables them again.
 * createDialog sends dialog ids either to VideoActions or to the toolbar.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import com.google.android.youtube.app.AccountStore;
import com.google.android.youtube.app.ConfigData;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

/**
 * Drives the add and share buttons and a "more" toolbar with flag, copy-url and send-to-screen
 * items for the bound video.
 */
public final class VideoToolbarController implements View.OnClickListener, ToolbarCallbacks {

  private final ToolbarHelper toolbar;

  private final View addButton;
  private final View shareButton;
  private final View moreButton;

  private final View copyUrlButton;
  private final View flagButton;
  private final View sendToScreenButton;

  private final VideoActions actions;

  public VideoToolbarController(Activity activity, ActionBarHelper helper, VideoActions actions,
      AccountStore config, View anchor) {
    Preconditions.checkNotNull(activity);

    // 16 is the same id that createDialog maps to toolbar.createDialog().
    toolbar = new ToolbarHelper(activity, 16, ToolbarHelper.Position.BELOW);
    addButton = helper.addIconButton(R.drawable.add_drawable);
    addButton.setOnClickListener(this);
    shareButton = helper.addIconButton(R.drawable.share_drawable);
    shareButton.setOnClickListener(this);
    moreButton = helper.addIconButton(R.drawable.more_drawable);

    // The more icon gets no click listener of its own here, unlike add and share.
    toolbar.bindMoreButton(moreButton, null);
    toolbar.setAnchor(anchor);

    flagButton = toolbar.addItem(R.string.flag, R.drawable.flag_drawable);
    copyUrlButton = toolbar.addItem(R.string.copy_url_button_text, R.drawable.copy_url_drawable);
    ConfigData account = config.data;
    sendToScreenButton = toolbar.addItem(R.string.send_to_screen,
        R.drawable.send_to_screen_drawable);
    toolbar.setCallbacks(this);
    // Icons stay disabled until bindVideo receives a playable video.
    setButtonsEnabled(false);

    this.actions = actions;
  }

  public void bindVideo(Video video, Uri videoUri) {
    actions.bind(video, videoUri);
    // Only the three action-bar icons are toggled; the popup items are not.
    setButtonsEnabled(video != null && VideoActions.isPlayable(video));
  }

  public void unbindVideo() {
    bindVideo(null, null);
  }

  public Dialog createDialog(int dialogId) {
    switch (dialogId) {
      case 11:
      case 20:
      case 30:
      case 31: {
        // These four ids are built by VideoActions; an id not listed returns null.
        return actions.createDialog(dialogId);
      }
      case 16: {
        return toolbar.createDialog();
      }
      default: {
        return null;
      }
    }
  }

  private void setButtonsEnabled(boolean enable) {
    addButton.setEnabled(enable);
    shareButton.setEnabled(enable);
    moreButton.setEnabled(enable);
  }

  public void dismissToolbar() {
    toolbar.dismiss();
  }

  public void onClick(View view) {
    // Views are compared by identity with the stored buttons; any other view does nothing.
    if (view == addButton) {
      actions.addToPlaylist();
      return;
    } else if (view == shareButton) {
      actions.share();
      return;
    }
  }

  public boolean onAction(View item, Object contextItem) {
    if (item == copyUrlButton) {
      actions.copyUrl();
    } else if (item == flagButton) {
      actions.flag();
    }

    // Tested outside the if-else chain above, but since each item is its own view, one item still
    // triggers at most one action.
    if (item == sendToScreenButton) {
      actions.chooseScreen();
    }

    // Returns true for every item, including one that matches none of the three.
    return true;
  }

}
