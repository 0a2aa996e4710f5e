/*
 * Binds Video items to video_item rows and adds data that the caller supplies after the list is
 * filled: snippet ids by video id, music-video marks and +1 statuses. Each setter stores its value
 * and calls notifyDataSetChanged, so visible rows redraw with it. getView sets every view of a
 * recycled row both ways, so nothing carries over from the video the row showed before.
 */
package com.google.android.youtube.app.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.plus1.PlusOneResult;
import com.google.android.plus1.PlusOneStatus;
import com.google.android.youtube.app.ui.DefaultThumbnails;
import com.google.android.youtube.app.ui.ToolbarHelper;
import com.google.android.youtube.core.adapter.ItemAdapter;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.plus1.PlusOneUtils;
import com.google.fndroid.youtube.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The rows of a video list: thumbnail, title, uploader and views, the snippet that tells where the
 * video comes from, a music-video mark, the +1 count, and a "more" button that opens the toolbar
 * for the row's video when there is one.
 */
public class MenuControllerImpl extends ItemAdapter {

  final Activity activity;
  private final LayoutInflater inflater;
  private final Bitmap defaultThumbnail;
  private final ToolbarHelper toolbarHelper;
  /** Video id to the string id of its snippet; null for a list without snippets. */
  private final Map<String, Integer> snippets;
  /**
   * Video ids marked by setMusicVideo; clear() empties the set.
   */
  private final Set<String> musicVideoIds = new HashSet<String>();
  /**
   * The last +1 status per video id; a later setPlusOne for the same id replaces it.
   */
  private final Map<String, PlusOneStatus> plusOnes = new HashMap<String, PlusOneStatus>();

  MenuControllerImpl(Activity activity, ToolbarHelper toolbarHelper,
      Map<String, Integer> snippets) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
    // Built once per adapter and used for every row whose thumbnail is not available.
    this.defaultThumbnail = DefaultThumbnails.create(activity.getResources());
    this.toolbarHelper = toolbarHelper;
    this.snippets = snippets;
  }

  public static MenuControllerImpl create(Activity activity) {
    return new MenuControllerImpl(activity, null, null);
  }

  /** Each row's "more" button opens the toolbar for its video. */
  public static MenuControllerImpl create(Activity activity, ToolbarHelper toolbarHelper) {
    return new MenuControllerImpl(activity, toolbarHelper, null);
  }

  /** The rows of the videos in snippets (which the caller fills) show their snippet. */
  public static MenuControllerImpl create(Activity activity,
      ConcurrentHashMap<String, Integer> snippets) {
    return new MenuControllerImpl(activity, null, snippets);
  }

  /**
   * Returns the map passed in, not a copy. Filling it does not redraw by itself; rows read it on
   * the next redraw.
   */
  public Map<String, Integer> getSnippets() {
    return snippets;
  }

  public void setMusicVideo(String videoId) {
    musicVideoIds.add(videoId);
    notifyDataSetChanged();
  }

  public void setPlusOne(String videoId, PlusOneResult result) {
    plusOnes.put(videoId, result.status);
    notifyDataSetChanged();
  }

  @Override
  public void clear() {
    // The snippet map is left as it is, because the caller owns and fills it.
    musicVideoIds.clear();
    plusOnes.clear();
    super.clear();
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    view = getRowView(view, parent);
    VideoHolder holder = (VideoHolder) view.getTag();
    // Items must be Videos here. MenuController handles its other items itself and calls this
    // method only for Videos.
    Video video = (Video) getItem(position);
    Resources resources = activity.getResources();
    Bitmap thumbnail = getThumbnail(video);
    holder.thumbnail.setImageBitmap(thumbnail != null ? thumbnail : defaultThumbnail);
    holder.title.setText(video.title);
    // The view count picks the plural form and also fills the second argument. The first argument
    // is the owner's display name, or the owner when that is null. Example: a viewCount of 1 picks
    // the one form in English.
    holder.details.setText(resources.getQuantityString(R.plurals.video_details, video.viewCount,
        video.ownerDisplayName != null ? video.ownerDisplayName : video.owner, video.viewCount));
    Integer snippet = snippets != null ? snippets.get(video.id) : null;
    holder.snippet.setVisibility(snippet != null ? View.VISIBLE : View.GONE);
    if (snippet != null) {
      // The Integer is a string resource id, so setText(int) looks up its text.
      holder.snippet.setText(snippet);
    }
    holder.musicIcon.setVisibility(musicVideoIds.contains(video.id) ? View.VISIBLE : View.GONE);
    PlusOneStatus status = plusOnes.get(video.id);
    holder.plusOnes.setVisibility(status != null ? View.VISIBLE : View.GONE);
    if (status != null) {
      holder.plusOnes.setText(PlusOneUtils.formatCountText(activity, status));
    }
    // Hidden on every video row; MenuController shows it again for videos being deleted.
    holder.progress.setVisibility(View.GONE);
    bindMoreButton(holder, toolbarHelper, video);
    return view;
  }

  /** The recycled row, or a new one; its tag is its VideoHolder. */
  final View getRowView(View view, ViewGroup parent) {
    if (view == null) {
      // attachToRoot is false because the list adds the row itself, while parent still supplies
      // the layout params.
      view = inflater.inflate(R.layout.video_item, parent, false);
      // The holder is made once per inflated row and travels with the row through recycling by way
      // of the tag.
      view.setTag(new VideoHolder(view));
    }
    return view;
  }

  static void bindMoreButton(VideoHolder holder, ToolbarHelper toolbar, Object item) {
    // A null toolbar hides the button, so lists built without a toolbar show no more button.
    holder.more.setVisibility(toolbar != null ? View.VISIBLE : View.GONE);
    if (toolbar != null) {
      toolbar.bindMoreButton(holder.more, item);
    }
  }
}
