/*
 * Caches the views of one playlist row for PlaylistAdapter and its subclasses. Depending on the
 * layout, size, thumbnail and icon may be absent and therefore null, and the adapters check for
 * that before use.
 */
package com.google.android.youtube.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.fndroid.youtube.R;

public final class PlaylistHolder
{

    public final ImageView icon;
    public final ImageView more;
    public final TextView size;
    public final ImageView thumbnail;
    public final TextView title;

    public PlaylistHolder(View view)
    {
        title = (TextView)view.findViewById(R.id.title);
        size = (TextView)view.findViewById(R.id.size);
        thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
        more = (ImageView)view.findViewById(R.id.more);
        icon = (ImageView)view.findViewById(R.id.icon);
    }
}
