/*
 * Turns the app's navigation requests into Activity launches from the activity it wraps. Each
 * method builds its intent with the target screen's own factory and calls startActivity on the
 * wrapped activity. The top-level destinations (categories, home, my channel, favorites, watch
 * later) are skipped when the wrapped activity already is that screen, which avoids opening a
 * second copy of it. Channel, playlist, search, watch, edit and settings requests always launch.
 */
package com.google.android.youtube.app.froyo.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.Tracker.Referrer;
import com.google.fndroid.youtube.R;

public final class PanelHostImpl implements PanelHost {

  /**
   * Builds every intent and launches every screen; the instanceof checks below test its type.
   */
  private final Activity activity;

  public PanelHostImpl(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void showCategories() {
    // If the host already is this screen, nothing happens: for example, a categories request from
    // CategoriesActivity starts no new activity.
    if (!(activity instanceof CategoriesActivity)) {
      activity.startActivity(CategoriesActivity.createIntent(activity));
    }
  }

  @Override
  public final void showChannel(String username) {
    activity.startActivity(ChannelActivity.createIntent(activity, username));
  }

  @Override
  public final void showChannel(String username, int tabToSelect, Uri subscription) {
    activity.startActivity(ChannelActivity.createIntent(activity, username, tabToSelect,
        subscription));
  }

  @Override
  public final void showPlaylist(Uri playlistUri, boolean authenticated) {
    activity.startActivity(PlaylistActivity.createIntent(activity, playlistUri, authenticated));
  }

  @Override
  public final void showHome() {
    if (!(activity instanceof HomeActivity)) {
      activity.startActivity(HomeActivity.createIntent(activity));
    }
  }

  @Override
  public final void showMyChannel() {
    if (!(activity instanceof MyChannelActivity)) {
      activity.startActivity(MyChannelActivity.createIntent(activity));
    }
  }

  @Override
  public final void showUploads() {
    // Unlike showMyChannel, this has no instanceof check, so it opens MyChannelActivity on the
    // uploads tab even from MyChannelActivity.
    activity.startActivity(MyChannelActivity.createUploadsIntent(activity, R.id.uploads));
  }

  @Override
  public final void showFavorites() {
    if (!(activity instanceof MyFavoritesActivity)) {
      activity.startActivity(MyFavoritesActivity.createIntent(activity));
    }
  }

  @Override
  public final void showWatchLater() {
    if (!(activity instanceof WatchLaterActivity)) {
      activity.startActivity(WatchLaterActivity.createIntent(activity));
    }
  }

  @Override
  public final void showSearch(String query) {
    activity.startActivity(ResultsActivity.createIntent(activity, query));
  }

  /**
   * The two showVideo overloads differ in their second argument: a boolean picks the authenticated
   * video intent, and a Uri picks the unfavorite intent that carries a favorites entry.
   */
  @Override
  public final void showVideo(String videoId, boolean authenticated, Referrer referrer) {
    activity.startActivity(
        WatchActivity.videoIntentWithAuth(activity, videoId, authenticated, referrer));
  }

  @Override
  public final void showArtist(String artistId, Referrer referrer) {
    activity.startActivity(WatchActivity.artistIntent(activity, artistId, referrer));
  }

  @Override
  public final void showVideo(String videoId, Uri favoriteUri, Referrer referrer) {
    activity.startActivity(
        WatchActivity.unfavoriteVideoIntent(activity, videoId, favoriteUri, referrer));
  }

  /**
   * index is passed through unchanged; the playlist list controller supplies the tapped row
   * position here.
   */
  @Override
  public final void showPlaylistVideo(Uri playlistUri, int index, boolean authenticated,
      Referrer referrer) {
    activity.startActivity(
        WatchActivity.playlistIntent(activity, playlistUri, index, authenticated, referrer));
  }

  @Override
  public final void editVideo(Video video) {
    activity.startActivity(EditVideoActivity.createIntent(activity, video));
  }

  @Override
  public final void showSettings() {
    activity.startActivity(new Intent(activity, SettingsActivity.class));
  }

  /** Creates the current screen again, which then loads for whoever is signed in now. */
  @Override
  public final void refresh() {
    activity.recreate();
  }

}
