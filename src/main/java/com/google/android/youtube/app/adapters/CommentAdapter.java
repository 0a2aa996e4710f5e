/*
 * Binds comment objects from the inherited item list into rows that show the author, the relative
 * publish time and the text. getView inflates a row once, caches its views in a CommentHolder
 * stored as the view tag, and rebinds that holder when the row is reused. Both enablement
 * overrides return false, so no row can be selected or clicked.
 */
package com.google.android.youtube.app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.core.adapter.ItemAdapter;
import com.google.android.youtube.core.model.Comment;
import com.google.android.youtube.core.utils.TimeAgoFormatter;
import com.google.fndroid.youtube.R;

public final class CommentAdapter extends ItemAdapter
{
    private final Resources resources;
    private final LayoutInflater inflater;

    /**
     * Works together with isEnabled, which also returns false for every position, so the list
     * treats each row as non-interactive.
     */
    @Override
    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        CommentHolder holder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.comment_item, viewgroup, false);
            holder = new CommentHolder(view);
            view.setTag(holder);
        } else
        {
            holder = (CommentHolder)view.getTag();
        }
        Comment comment = (Comment)getItem(i);
        holder.author.setText(comment.author);
        // TimeAgoFormatter uses the Resources captured at construction to build the localized
        // relative time text.
        holder.time.setText(TimeAgoFormatter.format(comment.publishedDate, resources));
        holder.comment.setText(comment.content);
        return view;
    }

    @Override
    public final boolean isEnabled(int i)
    {
        return false;
    }

    public CommentAdapter(Context context)
    {
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
    }
}
