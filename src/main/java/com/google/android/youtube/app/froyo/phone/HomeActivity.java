/*
 * Shows the all-time most viewed standard feed as the home list, with each row tagged by a snippet
 * string kept in a map that the adapter reads. HomeVideoListController loads the feed.
 * videoListener, told that a page has loaded, tags each listed video not yet tagged and redraws
 * the rows. The action bar gets search and quick-record buttons.
 */
package com.google.android.youtube.app.froyo.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.youtube.app.YouTubeApplication;
import com.google.android.youtube.app.adapters.MenuControllerImpl;
import com.google.android.youtube.app.ui.ActionBarHelper;
import com.google.android.youtube.core.Analytics.VideoCategory;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.Tracker.Referrer;
import com.google.android.youtube.core.ui.VideoListView;
import com.google.fndroid.youtube.R;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The launcher: the home feed of the most popular videos, with search and quick-record buttons in
 * the action bar.
 */
public class HomeActivity extends YouTubeActivity {

  /** Told after each page of the home feed is listed. */
  interface VideoListener {
    void onVideosLoaded(HomeActivity homeActivity);
  }

  /** Marks each newly listed video with the snippet of the feed that it comes from. */
  final VideoListener videoListener = new VideoListener() {
    @Override
    public void onVideosLoaded(HomeActivity homeActivity) {
      // Scans every row on each call, not just the new page; putIfAbsent keeps a video's first
      // snippet. After pages of 10 and then 20 rows, the second call adds only the 10 new ids.
      for (int i = 0; i < homeActivity.adapter.getCount(); i++) {
        Video video = (Video) homeActivity.adapter.getItem(i);
        homeActivity.snippets.putIfAbsent(video.id, R.string.from_most_popular);
      }
      // The redraw lets rows already on screen show their new snippet.
      homeActivity.adapter.notifyDataSetChanged();
    }
  };

  /**
   * Keyed by video id and holding a string resource id; the adapter receives this same map, so
   * entries added here appear in its rows.
   */
  private final ConcurrentHashMap<String, Integer> snippets =
      new ConcurrentHashMap<String, Integer>();
  private MenuControllerImpl adapter;

  /** Goes back to the home screen that is already in the task, if any. */
  public static Intent createIntent(Context context) {
    return new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home_activity);
    YouTubeApplication application = (YouTubeApplication) getApplication();

    ActionBarHelper actionBarHelper = getActionBarHelper();
    actionBarHelper.setTitle(getString(R.string.from_most_popular));
    actionBarHelper.addIconButton(R.drawable.search_drawable)
        .setOnClickListener(new SearchClickListener(this));
    actionBarHelper.addIconButton(R.drawable.record_drawable)
        .setOnClickListener(new QuickRecordClickListener(this));

    adapter = MenuControllerImpl.create(this, snippets);
    HomeVideoListController videosController = new HomeVideoListController(this, this,
        getPanelHost(), (VideoListView) findViewById(R.id.videos), adapter,
        application.getGDataService().getHomeFeed(), application.getCacheManager(),
        application.getStorage(), false, getAnalytics(), VideoCategory.Home,
        Referrer.HOME_DEFAULT);
    // The list holds one request: the most-viewed standard feed over all time.
    videosController.load(new GDataRequest[] {GDataRequests.forStandardFeed(
        GDataRequests.StandardFeed.MOST_VIEWED, GDataRequests.TimeFilter.ALL_TIME)});
  }
}
