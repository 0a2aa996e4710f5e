/*
 * View holder for one privacy row: it looks up the icon and label views once. bind then shows a
 * locked icon for PRIVATE and an unlocked one for every other value, and sets the label from the
 * value's nameId. A missing view is skipped, so a layout may omit either.
 */
package com.google.android.youtube.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.core.model.Video;
import com.google.fndroid.youtube.R;

class PrivacyItemHolder {
    final PrivacyAdapter adapter;
    public ImageView iconView;
    public TextView labelView;

    public PrivacyItemHolder(PrivacyAdapter adapter, View view) {
        this.adapter = adapter;
        iconView = (ImageView) view.findViewById(R.id.icon);
        labelView = (TextView) view.findViewById(R.id.label);
    }

    public void bind(Video.Privacy privacy) {
        if (iconView != null) {
            int lockedId =
                R.drawable.ic_yt_locked;
            int unlockedId =
                R.drawable.ic_yt_unlocked;
            if (privacy == Video.Privacy.PRIVATE) {
                iconView.setImageResource(lockedId);
            } else {
                iconView.setImageResource(unlockedId);
            }
        }
        if (labelView != null) {
            // nameId is used as a string resource id through setText(int).
            labelView.setText(privacy.nameId);
        }
    }
}
