/*
 * Opens the subscription tapped in the user's channel, choosing the destination by the
 * subscription's type. Channel, favorites and user subscriptions open ChannelActivity on the
 * uploads, favorites or activity tab. Playlist subscriptions open the playlist unauthenticated,
 * and query subscriptions run a search for the title.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.adapters.SubscriptionAdapter;
import com.google.android.youtube.core.model.Subscription;
import com.google.fndroid.youtube.R;

final class MyChannelSubscriptionClickListener implements AdapterView.OnItemClickListener {
  final MyChannelActivity activity;
  final SubscriptionAdapter subscriptionAdapter;

  MyChannelSubscriptionClickListener(
      MyChannelActivity activity, SubscriptionAdapter subscriptionAdapter) {
    this.activity = activity;
    this.subscriptionAdapter = subscriptionAdapter;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    Subscription subscription = (Subscription) subscriptionAdapter.getItem(position);
    PanelHost panelHost = activity.getPanelHost();
    // The channel cases pass editUri and the playlist case passes uri; a type with no case here
    // does nothing.
    switch (subscription.type) {
      case CHANNEL:
        panelHost.showChannel(subscription.title, R.id.uploads, subscription.editUri);
        break;
      case FAVORITES:
        panelHost.showChannel(subscription.title, R.id.favorites, subscription.editUri);
        break;
      case PLAYLIST:
        panelHost.showPlaylist(subscription.uri, false);
        break;
      case QUERY:
        panelHost.showSearch(subscription.title);
        break;
      case USER:
        panelHost.showChannel(subscription.title, R.id.activity, subscription.editUri);
        break;
    }
  }

}
