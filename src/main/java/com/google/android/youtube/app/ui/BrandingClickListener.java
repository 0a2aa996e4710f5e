/*
 * When the banner is tapped, opens the branding's bannerTargetUri through DeviceUtils.viewUri,
 * using the info view's activity.
 */
package com.google.android.youtube.app.ui;

import android.view.View;

import com.google.android.youtube.core.utils.DeviceUtils;

/**
 * A click listener that launches the click-through branding URL.
 */
final class BrandingClickListener implements View.OnClickListener {

  final BrandingCallback callback;

  BrandingClickListener(BrandingCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void onClick(View source) {
    DeviceUtils.viewUri(callback.infoView.activity, callback.branding.bannerTargetUri);
  }

}
