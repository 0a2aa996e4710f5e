/*
 * Shows related artists as single-TextView rows, each holding one artist's name.
 */
package com.google.android.youtube.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.youtube.core.model.ArtistBundle;
import com.google.fndroid.youtube.R;

public final class RelatedArtistAdapter extends ArrayAdapter
{
    private final LayoutInflater inflater;

    public RelatedArtistAdapter(Context context)
    {
        super(context, R.layout.related_artist_item);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // The row layout's root is the TextView itself, so a recycled view is cast directly and no
        // holder is needed. Passing false to inflate leaves attaching the row to the list.
        TextView textview = (TextView)(view != null ? view : inflater.inflate(R.layout.related_artist_item, viewgroup, false));
        textview.setText(((ArtistBundle.Related)getItem(i)).name);
        return textview;
    }
}
