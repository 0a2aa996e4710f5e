/*
 * Renders subscription rows. The title is formatted according to the subscription type, and
 * user-related subscriptions also show channel stats, a thumbnail and a recent-activity count.
 * That extra data lives in three side maps: profiles and recentCounts are keyed by subscription
 * title, and thumbnails is keyed by a profile's thumbnailUri. addItem seeds null entries for
 * user-related subscriptions, and until non-null values are stored the row shows only its title.
 */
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

public final class SubscriptionAdapter extends ItemAdapter
{
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Always null, so every place that shows it leaves the thumbnail empty.
     */
    private final Bitmap placeholderBitmap = null;
    /**
     * These maps are keyed by title, so two user-related subscriptions with the same title share
     * one profile and one recent count.
     */
    private final Map profiles;
    private final Map recentCounts;
    private final Map thumbnails;

    public SubscriptionAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        profiles = new HashMap();
        recentCounts = new HashMap();
        thumbnails = new HashMap();
    }

    @Override
    protected final void addItem(Object obj)
    {
        obj = (Subscription)obj;
        if (((Subscription) (obj)).isUserRelated())
        {
            // The null values reserve a key for each user-related title that has no data yet;
            // getView treats them the same as a missing entry.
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
        // A holder is made whenever the tag is absent, not only after inflation, so a view passed
        // in without a tag still gets one.
        SubscriptionHolder holder = (SubscriptionHolder)view.getTag();
        if (holder == null)
        {
            holder = new SubscriptionHolder(view);
            view.setTag(holder);
        }
        String s;
        // These are reset first because the playlist branch below disables the title, and a
        // recycled row would otherwise keep that state.
        view.setEnabled(true);
        holder.title.setEnabled(true);
        // The formatted strings take the subscription title as their format argument.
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
            // A playlist title starting with this three-character prefix is shown without it, so
            // "[4]Mix" displays as "Mix", and the title is drawn disabled.
            if (subscription.title.startsWith("[4]"))
            {
                s = subscription.title.substring(3);
                holder.title.setEnabled(false);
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

        // Channels, and any type not listed, show the raw title without formatting.
        case CHANNEL:
            s = subscription.title;
            break;

        default:
            s = subscription.title;
            break;
        }
        holder.title.setText(s);
        // Cleared on each bind, so a recycled row shows no stats of another subscription.
        if (holder.channelViews != null)
            holder.channelViews.setText(null);
        if (holder.uploadedCount != null)
            holder.uploadedCount.setText(null);
        if (holder.subscribersCount != null)
            holder.subscribersCount.setText(null);
        if (holder.thumbnail != null)
            holder.thumbnail.setImageBitmap(placeholderBitmap);
        if (holder.recentActivity != null)
            holder.recentActivity.setVisibility(View.GONE);
        if (holder.recentCount != null)
            holder.recentCount.setVisibility(View.GONE);
        // Only user-related subscriptions get map entries seeded by addItem, so other
        // subscriptions stop at the title and the cleared fields.
        if (subscription.isUserRelated())
        {
            UserProfile userprofile = (UserProfile)profiles.get(subscription.title);
            // Until a profile is stored for this title, the stats, thumbnail and recent views stay
            // cleared.
            if (userprofile != null)
            {
                // A color name string from resources, passed as the second format argument of each
                // stats string and rendered through Html.fromHtml.
                s = context.getString(R.string.primary_font_html_color_name);
                if (holder.channelViews != null)
                    holder.channelViews.setText(Html.fromHtml(context.getString(R.string.channel_stats_views, new Object[] {
                        Long.valueOf(userprofile.uploadViewsCount), s
                    })));
                if (holder.uploadedCount != null)
                    holder.uploadedCount.setText(Html.fromHtml(context.getString(R.string.channel_stats_uploaded, new Object[] {
                        Integer.valueOf(userprofile.uploadedCount), s
                    })));
                if (holder.subscribersCount != null)
                    holder.subscribersCount.setText(Html.fromHtml(context.getString(R.string.channel_stats_subscribers, new Object[] {
                        Integer.valueOf(userprofile.subscribersCount), s
                    })));
                if (holder.thumbnail != null)
                {
                    // Falls back to the placeholder when the profile has no thumbnailUri or no
                    // bitmap is stored for it yet.
                    Bitmap bitmap = placeholderBitmap;
                    if (userprofile.thumbnailUri != null)
                    {
                        Bitmap cached = (Bitmap)thumbnails.get(userprofile.thumbnailUri);
                        if (cached != null)
                            bitmap = cached;
                    }
                    holder.thumbnail.setImageBitmap(bitmap);
                }
                Resources resources = context.getResources();
                Integer integer = (Integer)recentCounts.get(subscription.title);
                // The recent views appear only for a count above zero; a null or zero count leaves
                // them hidden.
                if (integer != null && integer.intValue() > 0)
                {
                    if (holder.recentActivity != null)
                    {
                        // Users get the activity plural and channels get the uploads plural, each
                        // chosen by the count; any other user-related type uses a fixed text.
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
                        holder.recentActivity.setText(s);
                        holder.recentActivity.setVisibility(View.VISIBLE);
                    }
                    if (holder.recentCount != null)
                    {
                        // Counts of 10 or more use the at_least string with the count, so 12 is
                        // formatted through that string, while 7 shows as plain "7".
                        if (integer.intValue() >= 10)
                            holder.recentCount.setText(resources.getString(R.string.at_least, new Object[] {
                                integer
                            }));
                        else
                            holder.recentCount.setText(integer.toString());
                        holder.recentCount.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    if (holder.recentActivity != null)
                        holder.recentActivity.setVisibility(View.GONE);
                    if (holder.recentCount != null)
                        holder.recentCount.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }
}
