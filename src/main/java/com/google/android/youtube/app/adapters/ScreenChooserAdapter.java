/*
 * Builds the list for picking a playback screen. Position 0 is this phone, positions 1 to n are
 * the screens set through setScreens, and the last position adds a screen. The selection is held
 * in selectedScreen, where null means this phone, and getView marks the matching row with the
 * selected icon.
 */
package com.google.android.youtube.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.core.adapter.ItemAdapter;
import com.google.android.ytremote.model.ScreenInfo;
import com.google.android.ytremote.util.Assertions;
import com.google.fndroid.youtube.R;

import java.util.Collections;
import java.util.List;

public final class ScreenChooserAdapter extends ItemAdapter
{
    private final Activity activity;
    private final LayoutInflater inflater;
    private ScreenInfo selectedScreen;
    private List screens;

    // One entry for this phone and one for adding a screen, around the known screens
    @Override
    public final int getCount()
    {
        return 2 + screens.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // With two screens, positions 1 and 2 give screens 0 and 1, while positions 0 and 3 fall
        // through and return null.
        Object obj = null;
        if (i > 0)
        {
            if (i <= screens.size())
                obj = screens.get(i - 1);
        }
        return obj;
    }

    @Override
    public final long getItemId(int i)
    {
        // The position doubles as the id, so ids stay stable only while the screen list is
        // unchanged.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ScreenChooserHolder holder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.screen_chooser_item, viewgroup, false);
            holder = new ScreenChooserHolder(this, view);
            view.setTag(holder);
        } else
        {
            holder = (ScreenChooserHolder)view.getTag();
        }
        // If the layout lacks any of the three views, the row is returned unbound.
        if (holder.name != null && holder.icon != null && holder.selected != null)
        {
            if (i == 0)
            {
                holder.name.setText(R.string.this_phone);
                holder.icon.setImageResource(R.drawable.ic_device_list);
                int j;
                // A null selection means this phone is chosen.
                if (selectedScreen == null)
                    j = View.VISIBLE;
                else
                    j = View.INVISIBLE;
                holder.selected.setVisibility(j);
            } else
            if (i <= screens.size())
            {
                ScreenInfo screeninfo = (ScreenInfo)screens.get(i - 1);
                holder.name.setText(screeninfo.getScreenName());
                holder.icon.setImageResource(R.drawable.ic_screen_list);
                // The match uses ScreenInfo.equals, not reference identity.
                if (!screeninfo.equals(selectedScreen))
                    i = View.INVISIBLE;
                else
                    i = View.VISIBLE;
                holder.selected.setVisibility(i);
            } else
            {
                holder.name.setText(R.string.add_screen);
                holder.icon.setImageResource(R.drawable.ic_list_add_new);
                holder.selected.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    public ScreenChooserAdapter(Activity activity)
    {
        this.activity = Assertions.checkNotNull(activity, "activity can not be null");
        inflater = activity.getLayoutInflater();
        // Starts empty, so getCount is 2 and the list shows only this phone and the add entry.
        screens = Collections.emptyList();
    }

    public final void setScreens(List list)
    {
        // The list reference is kept as given, so later changes to that list show up on the next
        // bind.
        screens = list;
    }

    public final void setSelectedScreen(ScreenInfo screeninfo)
    {
        selectedScreen = screeninfo;
    }
}
