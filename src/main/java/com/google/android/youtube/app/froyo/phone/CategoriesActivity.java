/*
 * Shows a list of category labels and, once a label is tapped, swaps it for a video list on the
 * same screen; back swaps them again. onCreate builds both views and asks the GData service for
 * the categories, whose reply arrives on the UI thread in onSuccess. The categories list and the
 * adapter's labels are filled in step, so one position indexes both. onItemClick and onBackPressed
 * switch which of the two views is visible, and that visibility is the only record of which mode
 * the screen is in.
 */
package com.google.android.youtube.app.froyo.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.youtube.app.YouTubeApplication;
import com.google.android.youtube.app.adapters.MenuControllerImpl;
import com.google.android.youtube.app.ui.VideoListController;
import com.google.android.youtube.core.Analytics.VideoCategory;
import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.model.Category;
import com.google.android.youtube.core.player.Tracker.Referrer;
import com.google.android.youtube.core.ui.VideoListView;
import com.google.fndroid.youtube.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Browse: the list of video categories; a chosen category shows its videos, and back returns to
 * the list.
 */
public class CategoriesActivity extends YouTubeActivity implements Callback,
    AdapterView.OnItemClickListener {

  /**
   * Kept parallel to categoriesAdapter: entry i here is the category whose label is row i, which
   * is how onItemClick maps a tapped position back to a category.
   */
  private final List<Category> categories = new ArrayList<Category>();
  private ArrayAdapter<String> categoriesAdapter;
  private ListView categoriesView;
  private VideoListView videosView;
  private VideoListController videosController;

  public static Intent createIntent(Context context) {
    return new Intent(context, CategoriesActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.categories_activity);
    YouTubeApplication application = (YouTubeApplication) getApplication();
    getActionBarHelper().setTitle(getString(R.string.categories));

    // Starts empty; rows appear only when onSuccess adds labels.
    categoriesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
    categoriesView = (ListView) findViewById(R.id.categories);
    categoriesView.setAdapter(categoriesAdapter);
    categoriesView.setOnItemClickListener(this);

    videosView = (VideoListView) findViewById(R.id.videos);
    // One controller serves every category: each tap reloads it with a new request instead of
    // building another list.
    videosController = new VideoListController(this, application.getUserAuthorizer(),
        application.getPlusOneClient(), getPanelHost(), videosView,
        MenuControllerImpl.create(this), application.getGDataService().getHomeFeed(),
        application.getCacheManager(), application.getStorage(), getAnalytics(),
        VideoCategory.Browse, Referrer.HOME_DEFAULT);

    // The dispatcher hands the reply to onSuccess or onError on the UI thread, so those methods
    // can touch the adapter and views directly.
    application.getGDataService().requestCategories(GDataRequests.forCategories(),
        new UiThreadCallbackDispatcher(this, this));
  }

  /** Lists the categories that are browsable and not deprecated. */
  @Override
  public void onSuccess(Object request, Object response) {
    for (Category category : (List<Category>) response) {
      // A deprecated category is skipped, and so is one with null browsableRegions. Skipping it in
      // both lists together keeps their positions aligned: replies A, B (deprecated), C give rows
      // A and C at positions 0 and 1.
      if (!category.deprecated && category.browsableRegions != null) {
        categories.add(category);
        categoriesAdapter.add(category.label);
      }
    }
  }

  @Override
  public void onError(Object request, Exception exception) {
    ExceptionUtil.showError(this, exception);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Category category = categories.get(position);
    getActionBarHelper().setTitle(category.label);
    categoriesView.setVisibility(View.GONE);
    videosView.setVisibility(View.VISIBLE);
    // Only the category's term goes into the request; its label serves only as the title.
    videosController.load(new GDataRequest[] {GDataRequests.forCategory(category.term)});
  }

  @Override
  public void onBackPressed() {
    // A visible video list means a category is open, so back clears the controller's videos and
    // returns to the list; otherwise the screen closes normally.
    if (videosView.getVisibility() == View.VISIBLE) {
      videosController.clear();
      videosView.setVisibility(View.GONE);
      categoriesView.setVisibility(View.VISIBLE);
      getActionBarHelper().setTitle(getString(R.string.categories));
    } else {
      super.onBackPressed();
    }
  }
}
