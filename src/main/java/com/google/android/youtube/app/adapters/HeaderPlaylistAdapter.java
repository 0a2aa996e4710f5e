/*
 * Extends the playlist list with fixed header rows placed before the playlists: watch later,
 * favorites and, optionally, a create-playlist entry. Positions below headerCount are headers.
 * Later positions are shifted down by headerCount and passed to the parent's bindPlaylistView, so
 * header rows and playlist rows share one row layout and one holder type.
 */
package com.google.android.youtube.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.app.ui.ToolbarHelper;
import com.google.android.youtube.core.model.Playlist;
import com.google.fndroid.youtube.R;

public final class HeaderPlaylistAdapter extends PlaylistAdapter
{
    // Number of fixed entries shown before the playlists
    private int headerCount;

    @Override
    public final int getCount()
    {
        return super.getCount() + headerCount;
    }

    @Override
    public final Object getItem(int i)
    {
        // Headers have no backing playlist, so callers get null for them.
        if (i < headerCount)
            return null;
        else
            return super.getItem(i - headerCount);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // With three headers, position 4 maps to playlist index 1.
        if (i >= headerCount)
            return bindPlaylistView((Playlist)super.getItem(i - headerCount), view, viewgroup);
        view = getRecycledView(view, viewgroup);
        PlaylistHolder holder = (PlaylistHolder)view.getTag();
        if (i == 0)
        {
            holder.title.setText(resources.getString(R.string.channel_watch_later));
            holder.icon.setImageResource(R.drawable.ic_list_watch_later);
        } else
        if (i == 1)
        {
            holder.title.setText(resources.getString(R.string.channel_favorites));
            holder.icon.setImageResource(R.drawable.ic_list_favorite);
        } else
        if (i == 2)
        {
            holder.title.setText(resources.getString(R.string.create_playlist_entry));
            holder.icon.setImageResource(R.drawable.ic_list_add_new);
        }
        // Header rows reuse recycled playlist rows. The more button, size text and thumbnail that
        // a playlist may have set are therefore hidden or cleared, and the icon, which playlists
        // hide, is shown.
        holder.more.setVisibility(View.GONE);
        holder.icon.setVisibility(View.VISIBLE);
        if (holder.size != null)
            holder.size.setText(null);
        if (holder.thumbnail != null)
            holder.thumbnail.setImageBitmap(null);
        return view;
    }

    public HeaderPlaylistAdapter(Context context, ToolbarHelper toolbarHelper, int layoutResId,
            boolean withCreateEntry)
    {
        super(context, toolbarHelper, layoutResId);
        int j;
        if (withCreateEntry)
            j = 2;
        else
            j = 1;
        // A true withCreateEntry gives 3 headers and a false one gives 2, so position 2 is then
        // the first playlist.
        headerCount = j + 1;
    }
}
