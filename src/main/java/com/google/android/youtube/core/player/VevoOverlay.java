package com.google.android.youtube.core.player;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.youtube.core.utils.DeviceUtils;
import com.google.fndroid.youtube.R;

/**
 * A clickable branding image pinned to the bottom-right corner of the player. It starts invisible
 * until show() is called.
 */
public final class VevoOverlay extends ImageView implements View.OnClickListener, BrandingOverlay {
    public VevoOverlay(Context context) {
        super(context);
        setImageResource(R.drawable.vevo_overlay);
        setOnClickListener(this);
        // -2 is LayoutParams.WRAP_CONTENT. Rules 11 and 12 are RelativeLayout.ALIGN_PARENT_RIGHT
        // and ALIGN_PARENT_BOTTOM.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(11);
        layoutParams.addRule(12);
        setLayoutParams(layoutParams);
        // INVISIBLE rather than GONE, so the view keeps its layout space while hidden.
        setVisibility(INVISIBLE);
    }

    @Override
    public final View getView() {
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
