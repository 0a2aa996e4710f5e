/*
 * Runs a video search for the query passed in the intent and lets the user narrow it by upload
 * time. onCreate builds a VideoListController and loads results for the intent's time filter,
 * defaulting to ALL_TIME. It adds action-bar buttons for the time filter and for a new search, and
 * saves the query to recent suggestions on the application's executor. Picking another filter
 * calls onSelectionChanged, which reloads through loadVideos.
 */
package com.google.android.youtube.app.froyo.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;

import com.google.android.youtube.app.YouTubeApplication;
import com.google.android.youtube.app.adapters.MenuControllerImpl;
import com.google.android.youtube.app.ui.ActionBarHelper;
import com.google.android.youtube.app.ui.TimeFilterSelectionListener;
import com.google.android.youtube.app.ui.TimeFilterSelector;
import com.google.android.youtube.app.ui.VideoListController;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.GDataRequests.TimeFilter;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.player.Tracker.Referrer;
import com.google.android.youtube.core.ui.VideoListView;
import com.google.fndroid.youtube.R;

import java.util.concurrent.Executor;

public class ResultsActivity extends YouTubeActivity implements TimeFilterSelectionListener {

  private FeedFetcher videosFetcher;
  private CacheManager cacheManager;
  private Storage storage;
  private SearchRecentSuggestions searchSuggestions;
  private Executor executor;

  private TimeFilterSelector timeFilterHelper;
  private VideoListController videosPresenter;

  private String query;

  public static Intent createIntent(Context context, String query) {
    return new Intent(context, ResultsActivity.class).putExtra("query", query);
  }

  @Override
  protected final void onApplicationReady(YouTubeApplication application) {
    super.onApplicationReady(application);
    videosFetcher = application.getGDataService().getSearchFetcher();
    cacheManager = application.getCacheManager();
    storage = application.getStorage();
    searchSuggestions = application.getSearchSuggestions();
    executor = application.getExecutor();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.results_activity);

    Intent intent = getIntent();
    // The query extra must be present. Trimming means a query such as "  cats " is searched, shown
    // and saved as "cats".
    query = intent.getStringExtra("query").trim();
    boolean hideQuery = intent.getBooleanExtra("hide_query", false);
    TimeFilter timeFilter = (TimeFilter) intent.getSerializableExtra("selected_time_filter");
    // A missing or non-TimeFilter-serialized extra yields null, and then all-time results are
    // used.
    if (timeFilter == null) {
      timeFilter = TimeFilter.ALL_TIME;
    }

    YouTubeApplication application = (YouTubeApplication) getApplication();
    VideoListView videosListView = (VideoListView) findViewById(R.id.videos);
    videosPresenter =
        new VideoListController(this, application.getUserAuthorizer(),
            application.getPlusOneClient(), getPanelHost(), videosListView,
            MenuControllerImpl.create(this), videosFetcher, cacheManager, storage, getAnalytics(),
            Analytics.VideoCategory.SearchResults, Referrer.YOUTUBE_SEARCH);
    // The first load uses the starting filter, and the same filter is given to the
    // TimeFilterSelector so both agree.
    loadVideos(timeFilter);

    ActionBarHelper actionBarHelper = getActionBarHelper();
    // The hide_query extra leaves the action-bar title unset instead of naming the query.
    if (!hideQuery) {
      actionBarHelper.setTitle(String.format(getString(R.string.videos_matching), query));
    }
    timeFilterHelper =
        TimeFilterSelector.create(
            this, this, timeFilter, actionBarHelper.addButton(R.string.time_filter_all_time));

    actionBarHelper.addIconButton(R.drawable.search_drawable)
        .setOnClickListener(new SearchButtonClickListener(this));

    // Saving the query as a recent suggestion is handed to the application's executor rather than
    // run inline in onCreate.
    executor.execute(new SaveRecentQueryRunnable(searchSuggestions, query));
  }

  @Override
  protected final Dialog createDialog(int id) {
    switch (id) {

      // Dialog 2 is the time-filter chooser owned by the TimeFilterSelector.
      case 2:
        return timeFilterHelper.getDialog();

      default:
        return null;
    }
  }

  @Override
  public final void onSelectionChanged(Enum selectedItem) {
    TimeFilter selectedTimeFilter = (TimeFilter) selectedItem;
    // The filter's name is recorded in analytics before the list reloads with it.
    getAnalytics().trackEvent("TimeFilter", selectedTimeFilter.toString());
    loadVideos(selectedTimeFilter);
  }

  private void loadVideos(TimeFilter timeFilter) {
    // The safe-search mode is read at every load, so a changed preference applies to the next
    // filter change. The query stays the trimmed value from onCreate.
    videosPresenter.load(new GDataRequest[] {GDataRequests.forSearch(query, timeFilter,
        ((YouTubeApplication) getApplication()).getSafeSearchPreferences().getSafeSearchMode())});
  }
}
