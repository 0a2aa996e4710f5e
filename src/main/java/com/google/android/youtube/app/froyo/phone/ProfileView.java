/*
 * Fills a channel header from a UserProfile. bind sets the name and an HTML stats block at once,
 * then requests the avatar from the cache manager, whose reply comes back to this object on the UI
 * thread. The three views are looked up in the activity's current layout at construction, so that
 * layout must already be set.
 */
package com.google.android.youtube.app.froyo.phone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.model.UserProfile;
import com.google.fndroid.youtube.R;

/**
 * A channel's header: its avatar, name and the counts of views, uploads and subscribers.
 */
final class ProfileView implements Callback {
  private final Activity activity;
  private final CacheManager cacheManager;
  private final ImageView avatarView;
  private final TextView nameView;
  private final TextView statsView;

  ProfileView(Activity activity, CacheManager cacheManager) {
    this.activity = activity;
    this.cacheManager = cacheManager;
    avatarView = (ImageView) activity.findViewById(R.id.profile_avatar);
    nameView = (TextView) activity.findViewById(R.id.profile_name);
    statsView = (TextView) activity.findViewById(R.id.profile_stats);
  }

  void bind(UserProfile profile) {
    nameView.setText(profile.displayUsername);
    // The color name is the second format argument of every stats string, so each resource takes a
    // count and then a color; the lines are joined with <br/> because Html.fromHtml ignores plain
    // newlines.
    String color = activity.getString(R.string.primary_font_html_color_name);
    statsView.setText(Html.fromHtml(
        String.format(activity.getString(R.string.channel_stats_views), profile.uploadViewsCount,
            color) + "<br/>"
        + String.format(activity.getString(R.string.channel_stats_uploaded),
            profile.uploadedCount, color) + "<br/>"
        + String.format(activity.getString(R.string.channel_stats_subscribers),
            profile.subscribersCount, color)));
    // With no thumbnail URI, the avatar view keeps whatever image it already had.
    if (profile.thumbnailUri != null) {
      cacheManager.requestThumbnail(profile.thumbnailUri,
          new UiThreadCallbackDispatcher(activity, this));
    }
  }

  @Override
  public void onSuccess(Object request, Object response) {
    avatarView.setImageBitmap((Bitmap) response);
  }

  @Override
  public void onError(Object request, Exception exception) {
    // A failed avatar is only logged, and the rest of the header stays as bound.
    L.warn("avatar not loaded", exception);
  }
}
