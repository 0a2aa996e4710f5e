/*
 * Caches the three TextViews of one comment row, looked up once by id, so CommentAdapter need not
 * search the view tree on every rebind.
 */
package com.google.android.youtube.app.adapters;

import android.view.View;
import android.widget.TextView;

import com.google.fndroid.youtube.R;

final class CommentHolder
{

    public final TextView author;
    public final TextView comment;
    public final TextView time;

    public CommentHolder(View view)
    {
        author = (TextView)view.findViewById(R.id.author);
        time = (TextView)view.findViewById(R.id.time);
        comment = (TextView)view.findViewById(R.id.comment);
    }
}
