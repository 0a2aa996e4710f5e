/*
 * Lists the music videos held by the inherited ArrayAdapter, one row per track with its name and
 * formatted duration. setSelectedTrack records a track id and refreshes the list. getView then
 * shows the now-playing marker on the row whose trackId equals that id.
 */
package com.google.android.youtube.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.android.youtube.core.model.MusicVideo;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

public final class MusicVideoAdapter extends ArrayAdapter
{
    private final LayoutInflater inflater;
    /**
     * Null until setSelectedTrack is first called, so no row shows the now-playing marker before
     * then.
     */
    private String selectedTrackId;
    private final boolean trackNameOnly = true;

    // The flag is ignored; only the track name is shown
    public MusicVideoAdapter(Context context, boolean flag)
    {
        // getView is overridden and inflates music_video_item itself.
        super(context, R.layout.music_video_item);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        MusicVideoHolder holder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.music_video_item, viewgroup, false);
            holder = new MusicVideoHolder(view);
            view.setTag(holder);
        } else
        {
            holder = (MusicVideoHolder)view.getTag();
        }
        MusicVideo musicvideo = (MusicVideo)getItem(i);
        String s;
        if (trackNameOnly)
            s = musicvideo.trackName;
        else
            s = (new StringBuilder()).append(musicvideo.artistName).append(" - ").append(musicvideo.trackName).toString();
        holder.information.setText(s);
        // Util.formatDuration turns the duration field into the displayed length text.
        holder.length.setText(Util.formatDuration(musicvideo.duration));
        // The position is no longer needed, so i is reused as a visibility.
        i = View.GONE;
        if (musicvideo.trackId.equals(selectedTrackId))
            i = View.VISIBLE;
        holder.nowPlaying.setVisibility(i);
        return view;
    }

    public final void setSelectedTrack(MusicVideo musicvideo)
    {
        // Only the track id is kept, so the equals check in getView matches any item that has the
        // same trackId.
        selectedTrackId = musicvideo.trackId;
        notifyDataSetChanged();
    }
}
