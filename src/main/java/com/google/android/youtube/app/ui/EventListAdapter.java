/*
 * Presents a feed of events in a video list and fetches the video behind each event that targets
 * one. After each page loads, onEntriesLoaded issues one video request per such event and records
 * which video id each request was for; EventVideoCallback reads that map on failure and adds each
 * result to the event adapter. Clicks open the video once it has loaded, or open the channel for
 * other targets. Only events with an action are shown.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.adapters.EventAdapter;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.Event;
import com.google.android.youtube.core.player.Tracker;
import com.google.android.youtube.core.ui.VideoListPresenter;
import com.google.android.youtube.core.ui.VideoListView;
import com.google.android.youtube.core.utils.Preconditions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class EventListAdapter extends VideoListPresenter implements AdapterView.OnItemClickListener {

  final EventAdapter adapter;
  private final Analytics analytics;
  private final Analytics.VideoCategory category;
  /**
   * One dispatcher is shared by all video requests, so every reply reaches EventVideoCallback on
   * the activity's thread.
   */
  private final UiThreadCallbackDispatcher callback;
  private final GDataService gdataClient;
  /**
   * Maps each video request to its video id, because an error reply carries only the request.
   */
  final HashMap requestTargets;
  private final Tracker.Referrer referrer;
  private final PanelHost panelHost;

  public EventListAdapter(Activity activity, PanelHost panelHost, VideoListView videoListView, EventAdapter adapter,
      GDataService gdataClient, Analytics analytics, Analytics.VideoCategory logCategory, Tracker.Referrer referrer) {
    super(activity, videoListView, adapter, gdataClient.getFeedRequester());
    this.panelHost = panelHost;
    this.adapter = adapter;
    this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient may not be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics may not be null");
    this.category = Preconditions.checkNotNull(logCategory, "logCategory may not be null");
    this.referrer = Preconditions.checkNotNull(referrer, "referrer cannot be null");
    this.callback = new UiThreadCallbackDispatcher(activity, new EventVideoCallback(this));
    // Registers this presenter as the list's click handler.
    videoListView.setOnItemClickListener(this);
    requestTargets = new HashMap();
  }

  @Override
  protected final void onEntriesLoaded(GDataRequest request, List videos) {
    Iterator iterator = videos.iterator();
    GDataRequest videoRequest;
    while (iterator.hasNext()) {
      Event item = (Event) iterator.next();
      if (item.targetIsVideo()) {
        videoRequest = GDataRequests.getVideoRequest(item.target);
        // Stored before the request is sent, so the entry is already present whenever the reply
        // comes back.
        requestTargets.put(videoRequest, item.target);
        this.gdataClient.requestVideo(videoRequest, this.callback);
      }
    }
  }

  @Override
  public final boolean shouldShow(Object obj) {
    // Events whose action is null are hidden.
    return ((Event) obj).action != null;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    Event item = (Event) this.adapter.getItem(position);
    if (item.targetIsVideo()) {
      // Clicking a video event does nothing until its video has loaded; a handled click is tracked
      // with its list position.
      if (this.adapter.getVideo(item.target) != null) {
        this.analytics.trackVideoClick(this.category, position);
        this.panelHost.showVideo(item.target, false, this.referrer);
      }
    } else {
      this.panelHost.showChannel(item.target);
    }
  }
}
