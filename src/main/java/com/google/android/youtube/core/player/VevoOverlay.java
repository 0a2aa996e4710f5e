/*
 * Image view used as a branding overlay. It sits in the bottom-right corner of its RelativeLayout
 * parent, starts invisible, and opens a fixed web page through DeviceUtils when tapped.
 */
package com.google.android.youtube.core.player;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.youtube.core.utils.DeviceUtils;
import com.google.fndroid.youtube.R;

public final class VevoOverlay extends ImageView implements View.OnClickListener, BrandingOverlay {
    public VevoOverlay(Context context) {
        super(context);
        setImageResource(R.drawable.vevo_overlay);
        setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);
        // Starts INVISIBLE rather than GONE, so it keeps its layout space; show and hide only
        // change its visibility.
        setVisibility(INVISIBLE);
    }

    @Override
    public final View getView() {
        // The director adds the view itself to the player view.
        return this;
    }

    @Override
    public final void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public final void onClick(View v) {
        DeviceUtils.viewUri(getContext(), Uri.parse("http://www.vevo.com"));
    }

    @Override
    public final void show() {
        setVisibility(VISIBLE);
    }
}
