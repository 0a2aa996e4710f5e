/*
 * Binds playlists into rows of a configurable layout, showing the title, size, a thumbnail and,
 * when a ToolbarHelper is given, a more button wired to that playlist. Thumbnails live in a map
 * keyed by each playlist's contentUri. Adding or inserting a playlist seeds its entry with a
 * default bitmap, and clear empties the map together with the items. getRecycledView and
 * bindPlaylistView are protected so that subclasses can build extra rows on the same holder.
 */
package com.google.android.youtube.app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.youtube.app.ui.DefaultThumbnails;
import com.google.android.youtube.app.ui.ToolbarHelper;
import com.google.android.youtube.core.adapter.ItemAdapter;
import com.google.android.youtube.core.model.Playlist;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

import java.util.HashMap;
import java.util.Map;

public class PlaylistAdapter extends ItemAdapter
{
    private final Bitmap defaultBitmap;
    private final LayoutInflater inflater;
    private final int layoutResId;
    /**
     * Compared by reference in bindPlaylistView to choose a centered scale instead of a cropped
     * one.
     */
    private final Bitmap noThumbBitmap;
    protected final Resources resources;
    /**
     * Maps playlist contentUri to bitmap; each seeded entry refers to the same defaultBitmap
     * instance.
     */
    private final Map thumbnails;
    private final ToolbarHelper toolbarHelper;

    public PlaylistAdapter(Context context)
    {
        // No toolbar helper is passed, so rows built through this constructor never show the more
        // button.
        this(context, null, R.layout.playlist_item);
    }

    public PlaylistAdapter(Context context, ToolbarHelper toolbarHelper, int layoutResId)
    {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        thumbnails = new HashMap();
        this.toolbarHelper = toolbarHelper;
        this.layoutResId = layoutResId;
        defaultBitmap = DefaultThumbnails.create(resources);
        noThumbBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_no_thumb);
    }

    @Override
    protected final void insertItem(int i, Object obj)
    {
        obj = (Playlist)obj;
        Preconditions.checkNotNull(obj, "playlist can't be null");
        // The map entry is written before the parent stores the item.
        thumbnails.put(((Playlist) (obj)).contentUri, defaultBitmap);
        super.insertItem(i, obj);
    }

    @Override
    protected final void addItem(Object obj)
    {
        obj = (Playlist)obj;
        Preconditions.checkNotNull(obj, "playlist can't be null");
        thumbnails.put(((Playlist) (obj)).contentUri, defaultBitmap);
        super.addItem(obj);
    }

    @Override
    public final void clear()
    {
        thumbnails.clear();
        super.clear();
    }

    protected final View bindPlaylistView(Playlist playlist, View view, ViewGroup viewgroup)
    {
        view = getRecycledView(view, viewgroup);
        PlaylistHolder holder = (PlaylistHolder)view.getTag();
        // These null checks cover layouts that lack a view; findViewById returned null for that
        // view when the holder was built.
        if (holder.icon != null)
            holder.icon.setVisibility(View.GONE);
        holder.title.setText(playlist.title);
        // playlist.size both picks the plural form and serves as the format argument; in English,
        // a size of 1 selects the singular text.
        if (holder.size != null)
            holder.size.setText(resources.getQuantityString(R.plurals.playlist_size, playlist.size, new Object[] {
                Integer.valueOf(playlist.size)
            }));
        if (holder.thumbnail != null)
        {
            Bitmap bitmap = (Bitmap)thumbnails.get(playlist.contentUri);
            if (bitmap != null)
            {
                ImageView.ScaleType scaletype = ImageView.ScaleType.CENTER_CROP;
                // This is an identity comparison. Only the exact noThumbBitmap instance is
                // centered; any other bitmap fills the view with CENTER_CROP.
                if (bitmap == noThumbBitmap)
                    scaletype = ImageView.ScaleType.CENTER;
                holder.thumbnail.setScaleType(scaletype);
                holder.thumbnail.setImageBitmap(bitmap);
            }
        }
        if (toolbarHelper != null)
        {
            holder.more.setClickable(true);
            holder.more.setVisibility(View.VISIBLE);
            toolbarHelper.bindMoreButton(holder.more, playlist);
        }
        return view;
    }

    /**
     * Inflates a new row and attaches its holder only when there is no view to reuse; a reused
     * view already carries its PlaylistHolder tag.
     */
    protected final View getRecycledView(View view, ViewGroup viewgroup)
    {
        if (view == null)
        {
            view = inflater.inflate(layoutResId, viewgroup, false);
            view.setTag(new PlaylistHolder(view));
        }
        return view;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        return bindPlaylistView((Playlist)getItem(i), view, viewgroup);
    }
}
