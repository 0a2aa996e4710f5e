/*
 * Caches the views of one subscription row. The title, channel views, recent text and thumbnail
 * are found by id, while the uploaded count, subscriber count and recent count are found by their
 * view tag strings, which findViewWithTag compares with equals. Any view the layout lacks is null,
 * and SubscriptionAdapter checks for that before each use.
 */
package com.google.android.youtube.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.fndroid.youtube.R;

final class SubscriptionHolder
{

    public final TextView channelViews;
    public final TextView recentActivity;
    public final TextView recentCount;
    public final ImageView thumbnail;
    public final TextView title;
    public final TextView uploadedCount;
    public final TextView subscribersCount;

    public SubscriptionHolder(View view)
    {
        title = (TextView)view.findViewById(R.id.title);
        channelViews = (TextView)view.findViewById(R.id.channel_views);
        uploadedCount = (TextView)view.findViewWithTag("uploaded_count");
        subscribersCount = (TextView)view.findViewWithTag("subscribers_count");
        recentActivity = (TextView)view.findViewById(R.id.recent);
        recentCount = (TextView)view.findViewWithTag("recent_count");
        thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
    }
}
