/*
 * List adapter for the privacy spinner, holding every Video.Privacy value. The closed view and the
 * drop-down rows use different layouts and holder types, each inflated through the spinner's
 * inflater. Every newly inflated row stores its holder as the view tag, so a recycled row is
 * rebound without repeating the view lookups.
 */
package com.google.android.youtube.app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.core.adapter.BaseListAdapter;
import com.google.android.youtube.core.model.Video;
import com.google.fndroid.youtube.R;

import java.util.Arrays;

final class PrivacyAdapter extends BaseListAdapter {
    final PrivacySpinner spinner;

    public PrivacyAdapter(PrivacySpinner spinner) {
        this.spinner = spinner;
        // Positions follow the enum's declaration order: position n is Video.Privacy.values()[n].
        setItems(Arrays.asList(Video.Privacy.values()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PrivacyItemHolder holder;
        if (convertView == null) {
            // With no root view, the inflated row gets no layout params from a parent here.
            view = spinner.inflater.inflate(R.layout.privacy_item, null);
            holder = new PrivacyItemHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PrivacyItemHolder) view.getTag();
        }
        holder.bind((Video.Privacy) getItem(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        PrivacyDropDownHolder holder;
        if (convertView == null) {
            view = spinner.inflater.inflate(R.layout.privacy_dropdown, null);
            holder = new PrivacyDropDownHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            // The cast relies on the recycled view having been created by this method, so its tag
            // holds a drop-down holder.
            holder = (PrivacyDropDownHolder) view.getTag();
        }
        holder.bind((Video.Privacy) getItem(position));
        return view;
    }
}
