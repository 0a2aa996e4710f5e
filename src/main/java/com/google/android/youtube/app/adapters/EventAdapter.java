/*
 * Renders activity-feed events. Each row shows a title formatted from the event's action and
 * subject, an icon chosen by action, a relative time, and a target that is either a channel name
 * or a video title. Video titles come from a side map filled by addVideo and addUnavailableVideo.
 * Each of those calls refreshes the list, so a row first bound without its video is bound again
 * once the video is recorded.
 */
package com.google.android.youtube.app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.core.adapter.ItemAdapter;
import com.google.android.youtube.core.model.Event;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.youtube.core.utils.TimeAgoFormatter;
import com.google.fndroid.youtube.R;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public final class EventAdapter extends ItemAdapter
{
    /**
     * Map from action to drawable, built once in the static block and wrapped as unmodifiable.
     */
    private static final Map eventIcons;
    private final LayoutInflater inflater;
    private final Resources resources;
    /**
     * Keyed by video id. A key with a null value means the video failed to load, while a missing
     * key means no result has been recorded yet.
     */
    private final HashMap videos;

    public EventAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        videos = new HashMap();
    }

    /**
     * Stores null rather than skipping the id, so getView can tell a failed lookup apart from one
     * that has not been answered yet.
     */
    public final void addUnavailableVideo(String videoId)
    {
        videos.put(videoId, null);
        notifyDataSetChanged();
    }

    public final void addVideo(Video video)
    {
        Preconditions.checkNotNull(video, "video can't be null");
        videos.put(video.id, video);
        notifyDataSetChanged();
    }

    /**
     * Returns null both for an id marked unavailable and for an id that was never added.
     */
    public final Video getVideo(String videoId)
    {
        return (Video)videos.get(videoId);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        Event event;
        EventHolder holder;
        event = (Event)getItem(i);
        if (view == null)
        {
            view = inflater.inflate(R.layout.event_item, viewgroup, false);
            holder = new EventHolder(view);
            view.setTag(holder);
        } else
        {
            holder = (EventHolder)view.getTag();
        }
        // The action's string resource takes the event subject as its format argument.
        holder.title.setText(resources.getString(event.action.stringId, new Object[] {
            event.subject
        }));
        if (event.targetIsChannel())
        {
            holder.target.setVisibility(View.VISIBLE);
            holder.targetNotFound.setVisibility(View.GONE);
            holder.target.setText(event.displayUsername);
        } else
        if (videos.containsKey(event.target))
        {
            // A null entry marks a video that could not be loaded
            if (videos.get(event.target) == null)
            {
                view.setFocusable(false);
                view.setClickable(false);
                holder.target.setVisibility(View.GONE);
                holder.targetNotFound.setVisibility(View.VISIBLE);
            } else
            {
                holder.targetNotFound.setVisibility(View.GONE);
                holder.target.setVisibility(View.VISIBLE);
                holder.target.setText(((Video)videos.get(event.target)).title);
            }
        } else
        {
            // No entry exists yet for this video, so the target text is emptied and a recycled row
            // does not show another event's title.
            holder.targetNotFound.setVisibility(View.GONE);
            holder.target.setVisibility(View.VISIBLE);
            holder.target.setText(null);
        }
        // Every action that reaches this line needs an entry in eventIcons; a missing entry gives
        // null, and intValue() then throws a NullPointerException.
        holder.icon.setImageResource(((Integer)eventIcons.get(event.action)).intValue());
        holder.timeAgo.setText(TimeAgoFormatter.format(event.when, resources));
        return view;
    }

    static 
    {
        // EnumMap keyed by Event.Action; seven actions get an icon here.
        Map icons = new EnumMap(Event.Action.class);
        icons.put(Event.Action.FRIEND_ADDED, Integer.valueOf(R.drawable.ic_activity_friend));
        icons.put(Event.Action.USER_SUBSCRIPTION_ADDED,
                Integer.valueOf(R.drawable.ic_activity_subscribe));
        icons.put(Event.Action.VIDEO_COMMENTED, Integer.valueOf(R.drawable.ic_activity_comment));
        icons.put(Event.Action.VIDEO_FAVORITED, Integer.valueOf(R.drawable.ic_activity_favorite));
        icons.put(Event.Action.VIDEO_SHARED, Integer.valueOf(R.drawable.ic_activity_shared));
        icons.put(Event.Action.VIDEO_UPLOADED, Integer.valueOf(R.drawable.ic_activity_upload));
        icons.put(Event.Action.VIDEO_RATED, Integer.valueOf(R.drawable.ic_activity_like));
        eventIcons = Collections.unmodifiableMap(icons);
    }
}
