package com.google.android.youtube.app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.core.adapter.ItemAdapter;
import com.google.android.youtube.core.model.Subscription;
import com.google.android.youtube.core.model.UserProfile;
import com.google.fndroid.youtube.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriptions. For user-related ones, profiles and recentCounts hold per-title data keyed by
 * subscription title, null until filled.
 */
public final class SubscriptionAdapter extends ItemAdapter
{
    private final Context context;
    private final LayoutInflater inflater;
    private final Bitmap placeholderBitmap = null;
    private final Map profiles;
    private final Map recentCounts;
    private final Map thumbnails;

    public SubscriptionAdapter(Context context1)
    {
        context = context1;
        inflater = LayoutInflater.from(context1);
        profiles = new HashMap();
        recentCounts = new HashMap();
        thumbnails = new HashMap();
    }

    @Override
    protected final void addItem(Object obj)
    {
        // Non-user subscriptions get no map entries, so getView binds no stats for them.
        obj = (Subscription)obj;
        if (((Subscription) (obj)).isUserRelated())
        {
            // The title is the key, so two user-related subscriptions with the same title share
            // one entry.
            profiles.put(((Subscription) (obj)).title, null);
            recentCounts.put(((Subscription) (obj)).title, null);
        }
        super.addItem(obj);
    }

    @Override
    public final void clear()
    {
        profiles.clear();
        thumbnails.clear();
        super.clear();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        Subscription subscription;
        subscription = (Subscription)getItem(i);
        if (view == null)
            view = inflater.inflate(R.layout.subscription_item, viewgroup, false);
        // The holder is attached on the first bind of any view without one, not only on a fresh
        // inflate.
        SubscriptionHolder subscriptionholder = (SubscriptionHolder)view.getTag();
        if (subscriptionholder == null)
        {
            subscriptionholder = new SubscriptionHolder(view);
            view.setTag(subscriptionholder);
        }
        String s;
        // Re-enabled on each bind because the view may be recycled.
        view.setEnabled(true);
        subscriptionholder.title.setEnabled(true);
        switch (subscription.type)
        {
        case USER:
            s = context.getString(R.string.subscription_user, new Object[] {
                subscription.title
            });
            break;

        case FAVORITES:
            s = context.getString(R.string.subscription_favorites, new Object[] {
                subscription.title
            });
            break;

        case PLAYLIST:
            // A title with this three-character prefix is shown without it, and the title view is
            // disabled. substring(3) drops exactly the prefix.
            if (subscription.title.startsWith("[4]"))
            {
                s = subscription.title.substring(3);
                subscriptionholder.title.setEnabled(false);
                break;
            }
            s = context.getString(R.string.subscription_playlist, new Object[] {
                subscription.title
            });
            break;

        case QUERY:
            s = context.getString(R.string.subscription_query, new Object[] {
                subscription.title
            });
            break;

        case CHANNEL:
            s = subscription.title;
            break;

        default:
            s = subscription.title;
            break;
        }
        subscriptionholder.title.setText(s);
        // Cleared on each bind, so a recycled row shows no stats of another subscription.
        if (subscriptionholder.channelViews != null)
            subscriptionholder.channelViews.setText(null);
        if (subscriptionholder.uploadedCount != null)
            subscriptionholder.uploadedCount.setText(null);
        if (subscriptionholder.subscribersCount != null)
            subscriptionholder.subscribersCount.setText(null);
        if (subscriptionholder.thumbnail != null)
            subscriptionholder.thumbnail.setImageBitmap(placeholderBitmap);
        if (subscriptionholder.recentActivity != null)
            subscriptionholder.recentActivity.setVisibility(8);
        if (subscriptionholder.recentCount != null)
            subscriptionholder.recentCount.setVisibility(8);
        if (subscription.isUserRelated())
        {
            UserProfile userprofile = (UserProfile)profiles.get(subscription.title);
            // Until a profile is stored for this title, the stats, thumbnail and recent views stay
            // cleared.
            if (userprofile != null)
            {
                // The color name is a second format argument, so the HTML string can color each
                // count.
                s = context.getString(R.string.primary_font_html_color_name);
                if (subscriptionholder.channelViews != null)
                    subscriptionholder.channelViews.setText(Html.fromHtml(context.getString(R.string.channel_stats_views, new Object[] {
                        Long.valueOf(userprofile.uploadViewsCount), s
                    })));
                if (subscriptionholder.uploadedCount != null)
                    subscriptionholder.uploadedCount.setText(Html.fromHtml(context.getString(R.string.channel_stats_uploaded, new Object[] {
                        Integer.valueOf(userprofile.uploadedCount), s
                    })));
                if (subscriptionholder.subscribersCount != null)
                    subscriptionholder.subscribersCount.setText(Html.fromHtml(context.getString(R.string.channel_stats_subscribers, new Object[] {
                        Integer.valueOf(userprofile.subscribersCount), s
                    })));
                if (subscriptionholder.thumbnail != null)
                {
                    // Starts from placeholderBitmap, which is null, and is replaced only by a
                    // cached bitmap for the profile's URI.
                    Bitmap bitmap = placeholderBitmap;
                    if (userprofile.thumbnailUri != null)
                    {
                        Bitmap cached = (Bitmap)thumbnails.get(userprofile.thumbnailUri);
                        if (cached != null)
                            bitmap = cached;
                    }
                    subscriptionholder.thumbnail.setImageBitmap(bitmap);
                }
                Resources resources = context.getResources();
                Integer integer = (Integer)recentCounts.get(subscription.title);
                // A null or zero count hides both recent views.
                if (integer != null && integer.intValue() > 0)
                {
                    if (subscriptionholder.recentActivity != null)
                    {
                        // USER and CHANNEL get plural wording by count. Other types get a fixed
                        // label.
                        switch (subscription.type)
                        {
                        case USER:
                            s = resources.getQuantityString(R.plurals.recent_activity, integer.intValue());
                            break;

                        case CHANNEL:
                            s = resources.getQuantityString(R.plurals.recent_uploads, integer.intValue());
                            break;

                        default:
                            s = context.getString(R.string.recent);
                            break;
                        }
                        subscriptionholder.recentActivity.setText(s);
                        subscriptionholder.recentActivity.setVisibility(0);
                    }
                    if (subscriptionholder.recentCount != null)
                    {
                        // Counts of 10 or more go through at_least, so 12 becomes at_least
                        // formatted with 12. Smaller counts show the bare number.
                        if (integer.intValue() >= 10)
                            subscriptionholder.recentCount.setText(resources.getString(R.string.at_least, new Object[] {
                                integer
                            }));
                        else
                            subscriptionholder.recentCount.setText(integer.toString());
                        subscriptionholder.recentCount.setVisibility(0);
                    }
                } else
                {
                    if (subscriptionholder.recentActivity != null)
                        subscriptionholder.recentActivity.setVisibility(8);
                    if (subscriptionholder.recentCount != null)
                        subscriptionholder.recentCount.setVisibility(8);
                }
            }
        }
        return view;
    }
}
