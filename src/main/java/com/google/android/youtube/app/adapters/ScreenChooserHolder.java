/*
 * Caches the name, icon and selection marker of one screen chooser row, along with the adapter
 * that created it. The three views are package-private and are read directly by
 * ScreenChooserAdapter.getView.
 */
package com.google.android.youtube.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.fndroid.youtube.R;

final class ScreenChooserHolder
{

    final ScreenChooserAdapter adapter;

    final ImageView icon;
    final TextView name;
    final ImageView selected;

    public ScreenChooserHolder(ScreenChooserAdapter adapter, View view)
    {
        this.adapter = adapter;
        name = (TextView)view.findViewById(R.id.device_name);
        icon = (ImageView)view.findViewById(R.id.device_icon);
        selected = (ImageView)view.findViewById(R.id.selected);
    }
}
