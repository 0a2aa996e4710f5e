/*
 * An adapter for a mixed list. Video items use the parent's row, and other items, which are
 * uploads still running, get a row drawn here in the same layout. Deletion state lives in a set of
 * videos. Marking and finishing a deletion both redraw the list, and getView reads the set to swap
 * the more button for the progress view.
 */
package com.google.android.youtube.app.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.app.ui.ToolbarHelper;
import com.google.android.youtube.core.model.Video;
import com.google.fndroid.youtube.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The rows of the user's uploads. A video's "more" button opens the upload toolbar; a video being
 * deleted shows as busy, without it. Any other item is an upload in progress, whose "more" button
 * opens the transfer toolbar.
 */
public final class MenuController extends MenuControllerImpl {

  private final ToolbarHelper transferToolbar;
  /**
   * Membership follows Video's equality. A video stays marked until finishSelection removes it;
   * clear() does not empty this set.
   */
  private final Set<Video> pendingDeletion = new HashSet<Video>();

  private MenuController(Activity activity, ToolbarHelper videoToolbar,
      ToolbarHelper transferToolbar) {
    // No snippet map is passed, so these rows never show a snippet.
    super(activity, videoToolbar, null);
    this.transferToolbar = transferToolbar;
  }

  public static MenuController create(Activity activity, ToolbarHelper videoToolbar,
      ToolbarHelper transferToolbar) {
    return new MenuController(activity, videoToolbar, transferToolbar);
  }

  public void markPendingDeletion(Video video) {
    pendingDeletion.add(video);
    notifyDataSetChanged();
  }

  public void finishSelection(Video video) {
    pendingDeletion.remove(video);
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    Object item = getItem(position);
    if (item instanceof Video) {
      view = super.getView(position, view, parent);
      // These settings are applied after super.getView has just hidden progress and bound the more
      // button, so they take precedence.
      if (pendingDeletion.contains(item)) {
        VideoHolder holder = (VideoHolder) view.getTag();
        holder.progress.setVisibility(View.VISIBLE);
        holder.more.setVisibility(View.GONE);
      }
      return view;
    }
    // A recycled row may come from a video row, so every view in the holder is reset here.
    view = getRowView(view, parent);
    VideoHolder holder = (VideoHolder) view.getTag();
    holder.thumbnail.setImageDrawable(null);
    holder.title.setText(R.string.upload_in_progress);
    holder.details.setText(null);
    holder.snippet.setVisibility(View.GONE);
    holder.musicIcon.setVisibility(View.GONE);
    holder.plusOnes.setVisibility(View.GONE);
    holder.progress.setVisibility(View.VISIBLE);
    // The transfer toolbar gets the raw item, not a Video.
    bindMoreButton(holder, transferToolbar, item);
    return view;
  }
}
