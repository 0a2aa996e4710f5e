/*
 * Manages three artist pages in a Workspace: a bio view, a related artists list and a tracks list,
 * inserted at screens 0 to 2 when shown and removed when hidden. loadForVideo asks discoRequester
 * for the music video behind a video id. DiscoArtistCallback then stores it in currentVideo, shows
 * the panel and calls loadArtistBundle, whose ArtistBundleCallback fills the views. loadArtist
 * instead requests a bundle through ArtistBundlePlayCallback, which plays its first track, and
 * sets fromSearch. The callback and click listener classes read the package-private fields
 * directly, so showPanel must have built the views before they run.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.adapters.MusicVideoAdapter;
import com.google.android.youtube.app.adapters.RelatedArtistAdapter;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.model.MusicVideo;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.PlaybackDirector;
import com.google.android.youtube.core.ui.RetryListener;
import com.google.android.youtube.core.ui.StatusHelper;
import com.google.android.youtube.core.ui.Workspace;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

public final class ArtistPanel implements RetryListener {

  final Activity activity;
  final PlaybackDirector player;
  final PanelHost navigator;
  final GDataService artistRequester;
  final Analytics analytics;

  /**
   * The music video whose artist is shown. It is null between a new request and
   * DiscoArtistCallback's answer, ArtistBundleCallback compares bundles against it, and onRetry
   * reads its artistId.
   */
  MusicVideo currentVideo;

  /**
   * Set by loadArtist and cleared by the next loadForVideo, so it affects exactly one following
   * loadForVideo call.
   */
  private boolean fromSearch;
  private final Workspace workspace;
  private final Storage discoRequester;
  private String loadingText;

  /**
   * These views and adapters are null until the first showPanel creates them; later calls reuse
   * them.
   */
  View panelView;
  ListView relatedList;
  RelatedArtistAdapter relatedAdapter;
  ListPanel relatedPanel;
  ListView tracksList;
  MusicVideoAdapter tracksAdapter;
  ListPanel tracksPanel;
  String noVideosText;
  String noRelatedText;
  StatusHelper statusHelper;

  public ArtistPanel(Activity activity, PlaybackDirector player, PanelHost navigator,
      Storage discoRequester, GDataService artistRequester, Analytics analytics) {
    this.activity = activity;
    this.player = player;
    this.navigator = navigator;
    this.discoRequester = discoRequester;
    this.analytics = analytics;
    this.artistRequester = artistRequester;
    this.workspace = (Workspace) activity.findViewById(R.id.workspace);
    this.loadingText = activity.getString(R.string.loading);
    this.noVideosText = activity.getString(R.string.no_videos_found);
    this.noRelatedText = activity.getString(R.string.no_related_artists);
  }

  public void reset() {
    currentVideo = null;
    fromSearch = false;
    hidePanel();
  }

  public void loadArtist(String artistId) {
    currentVideo = null;
    // Makes the next loadForVideo query discoRequester even for a video whose couldBeMusicVideo is
    // false.
    fromSearch = true;
    showPanel();
    discoRequester.requestArtistBundle(artistId, new UiThreadCallbackDispatcher(activity,
        new ArtistBundlePlayCallback(this)));
  }

  public void loadForVideo(Video video) {
    Preconditions.checkNotNull(video);
    // Clearing currentVideo first makes ArtistBundleCallback ignore bundles for the previous video
    // until DiscoArtistCallback sets the new one.
    currentVideo = null;
    // The query runs for videos flagged as possible music videos or right after loadArtist; any
    // other video removes the panel.
    if (fromSearch || video.couldBeMusicVideo()) {
      discoRequester.requestMusicVideo(video.id, new UiThreadCallbackDispatcher(activity,
          new DiscoArtistCallback(this)));
    } else {
      hidePanel();
    }
    fromSearch = false;
  }

  void showPanel() {
    // Views are built once, on the first call.
    if (panelView == null) {
      panelView = activity.getLayoutInflater().inflate(
          R.layout.artist_bio, null);
      View statusView = panelView.findViewById(R.id.status);
      statusHelper = StatusHelper.create(activity, statusView, this);
      statusHelper.clear();

      Drawable divider = activity.getResources().getDrawable(
          android.R.drawable.divider_horizontal_dark);
      // One LayoutParams instance, filling both directions, is shared by both lists.
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.FILL_PARENT,
          ViewGroup.LayoutParams.FILL_PARENT);
      LayoutInflater inflater = LayoutInflater.from(activity);

      relatedList = new ListView(activity);
      relatedList.setDivider(divider);
      relatedList.setTag(activity.getString(R.string.related_artists));
      relatedList.setLayoutParams(params);

      // The status view is inflated against the list without being attached. It is given to
      // FooterAdapter along with the list adapter and to ListPanel, which writes loading, empty
      // and error text into it.
      View relatedStatusView = inflater.inflate(R.layout.status, relatedList, false);
      relatedAdapter = new RelatedArtistAdapter(activity);
      FooterAdapter relatedFooterAdapter = new FooterAdapter(relatedAdapter, relatedStatusView);
      relatedPanel = new ListPanel(relatedStatusView, relatedFooterAdapter, this);

      relatedList.setAdapter(relatedFooterAdapter);
      relatedList.setOnItemClickListener(new RelatedArtistClickListener(this));

      tracksList = new ListView(activity);
      tracksList.setDivider(divider);
      tracksList.setTag(activity.getString(R.string.artist_tracks));
      tracksList.setLayoutParams(params);
      View tracksStatusView = inflater.inflate(R.layout.status, tracksList, false);

      tracksAdapter = new MusicVideoAdapter(activity, true);
      FooterAdapter tracksFooterAdapter = new FooterAdapter(tracksAdapter, tracksStatusView);
      tracksPanel = new ListPanel(tracksStatusView, tracksFooterAdapter, this);

      tracksList.setAdapter(tracksFooterAdapter);
      tracksList.setOnItemClickListener(new ArtistTrackClickListener(this));
    }

    // A null parent means the pages are not in the workspace, either on first show or after
    // hidePanel, so repeated showPanel calls never add them twice.
    if (panelView.getParent() == null) {
      workspace.addView(panelView, 0);
      workspace.addView(relatedList, 1);
      workspace.addView(tracksList, 2);
      // Three pages are now in front of the old screens, so the current screen index moves by 3 to
      // keep the same page visible; screen 1 becomes 4.
      setPanelPosition(3);
    }
  }

  private void hidePanel() {
    // Removal happens only while the bio view is attached to this workspace, so hidePanel before
    // any showPanel, or twice in a row, does nothing.
    if (panelView != null && panelView.getParent() == workspace) {
      workspace.removeView(tracksList);
      workspace.removeView(relatedList);
      workspace.removeView(panelView);
      setPanelPosition(-3);
    }
  }

  /**
   * Scrolling is finished first so the offset applies to a settled screen. Math.max keeps the
   * target at 0 or above: screen 1 with offset -3 gives 0.
   */
  private void setPanelPosition(int offset) {
    workspace.finishScrolling();
    int targetPosition = Math.max(0, workspace.getCurrentScreen() + offset);
    workspace.setCurrentScreen(targetPosition);
  }

  /**
   * Needs showPanel to have run, since tracksPanel, relatedPanel and statusHelper are null until
   * then.
   */
  void loadArtistBundle(String artistId) {
    tracksPanel.showStatus(loadingText, true);
    relatedPanel.showStatus(loadingText, true);
    statusHelper.showMessage(R.string.loading, true);
    discoRequester.requestArtistBundle(artistId, new UiThreadCallbackDispatcher(activity,
        new ArtistBundleCallback(this)));
  }

  @Override
  public void onRetry() {
    // This object is the retry listener for the main status and both list panels, and a retry
    // reloads the bundle for the current video's artist.
    loadArtistBundle(currentVideo.artistId);
  }

}
