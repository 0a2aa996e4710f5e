/*
 * Caches the track text, length text and now-playing indicator of one music video row. nowPlaying
 * is kept as a plain View because only its visibility is changed.
 */
package com.google.android.youtube.app.adapters;

import android.view.View;
import android.widget.TextView;

import com.google.fndroid.youtube.R;

final class MusicVideoHolder
{

    public final TextView information;
    public final TextView length;
    public final View nowPlaying;

    public MusicVideoHolder(View view)
    {
        information = (TextView)view.findViewById(R.id.information);
        length = (TextView)view.findViewById(R.id.length);
        nowPlaying = view.findViewById(R.id.now_playing);
    }
}
