/*
 * Drop-down row holder: binds the icon and label as its parent does, then sets a description
 * looked up per privacy value in PrivacySpinner's descriptionIds map, and skips this when the row
 * has no description view.
 */
package com.google.android.youtube.app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.core.model.Video;
import com.google.fndroid.youtube.R;

final class PrivacyDropDownHolder extends PrivacyItemHolder {
    final PrivacyAdapter adapter2;
    public TextView descriptionView;

    public PrivacyDropDownHolder(PrivacyAdapter privacyAdapter, View view) {
        super(privacyAdapter, view);
        adapter2 = privacyAdapter;
        descriptionView = (TextView) view.findViewById(R.id.description);
    }

    @Override
    public void bind(Video.Privacy privacy) {
        super.bind(privacy);
        if (descriptionView != null) {
            // The map value is a string resource id and is unboxed at once, so every privacy value
            // needs an entry.
            Integer descriptionId = (Integer) PrivacySpinner.descriptionIds.get(privacy);
            descriptionView.setText(descriptionId.intValue());
        }
    }
}
