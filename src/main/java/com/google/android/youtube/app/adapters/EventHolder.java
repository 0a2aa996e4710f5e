/*
 * Caches the views of one event row, found by id once per inflated row and reused by EventAdapter.
 * Target and targetNotFound are alternatives: the adapter shows one and hides the other, depending
 * on whether the event's video could be loaded.
 */
package com.google.android.youtube.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.fndroid.youtube.R;

final class EventHolder
{

    public final ImageView icon;
    public final TextView target;
    public final TextView targetNotFound;
    public final TextView timeAgo;
    public final TextView title;

    public EventHolder(View view)
    {
        title = (TextView)view.findViewById(R.id.title);
        target = (TextView)view.findViewById(R.id.target);
        targetNotFound = (TextView)view.findViewById(R.id.target_not_found);
        icon = (ImageView)view.findViewById(R.id.icon);
        timeAgo = (TextView)view.findViewById(R.id.timeAgo);
    }
}
