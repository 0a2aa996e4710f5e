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

/**
 * Row 0 is this phone, rows 1..n are the screens, and row n+1 is the add-screen entry.
 */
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
        // Rows 0 and n+1 stand for no screen. With 2 screens, getItem(3) returns null.
        Object obj = null;
        if (i > 0)
        {
            if (i <= screens.size())
                obj = (ScreenInfo)screens.get(i - 1);
        }
        return obj;
    }

    @Override
    public final long getItemId(int i)
    {
        // The id equals the position, so ids shift whenever the screen list changes.
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ScreenChooserHolder screenchooserholder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.screen_chooser_item, viewgroup, false);
            screenchooserholder = new ScreenChooserHolder(this, view);
            view.setTag(screenchooserholder);
        } else
        {
            screenchooserholder = (ScreenChooserHolder)view.getTag();
        }
        // If the layout lacks any of the three views, the row is returned unbound.
        if (screenchooserholder.name != null && screenchooserholder.icon != null && screenchooserholder.selected != null)
        {
            if (i == 0)
            {
                screenchooserholder.name.setText(R.string.this_phone);
                screenchooserholder.icon.setImageResource(R.drawable.ic_device_list);
                int j;
                // A null selection means this phone is chosen. 4 hides the check mark but keeps
                // its space.
                if (selectedScreen == null)
                    j = 0;
                else
                    j = 4;
                screenchooserholder.selected.setVisibility(j);
            } else
            if (i <= screens.size())
            {
                ScreenInfo screeninfo = (ScreenInfo)screens.get(i - 1);
                screenchooserholder.name.setText(screeninfo.getScreenName());
                screenchooserholder.icon.setImageResource(R.drawable.ic_screen_list);
                // equals is called on the list entry, so a null selectedScreen matches no screen.
                if (!screeninfo.equals(selectedScreen))
                    i = 4;
                else
                    i = 0;
                screenchooserholder.selected.setVisibility(i);
            } else
            {
                screenchooserholder.name.setText(R.string.add_screen);
                screenchooserholder.icon.setImageResource(R.drawable.ic_list_add_new);
                screenchooserholder.selected.setVisibility(4);
            }
        }
        return view;
    }

    /**
     * Screens start empty, so getCount is 2 until setScreens is called.
     */
    public ScreenChooserAdapter(Activity activity1)
    {
        activity = (Activity)Assertions.checkNotNull(activity1, "activity can not be null");
        inflater = activity1.getLayoutInflater();
        screens = Collections.emptyList();
    }

    /**
     * Keeps the list by reference and does not notify. A null list makes getCount throw.
     */
    public final void setScreens(List list)
    {
        screens = list;
    }

    public final void setSelectedScreen(ScreenInfo screeninfo)
    {
        selectedScreen = screeninfo;
    }
}
