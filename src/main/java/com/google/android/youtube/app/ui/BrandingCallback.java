/*
 * Shows a downloaded branding banner in the VideoInfoView's branding image and makes it tappable.
 * The Branding is kept so BrandingClickListener can read its target URI. On error it only logs,
 * and the image stays hidden as bindVideo left it.
 */
package com.google.android.youtube.app.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.model.Branding;

/**
 * A listener that updates the {@link VideoInfoView} UI when a branding response arrives.
 */
final class BrandingCallback implements Callback {

  final VideoInfoView infoView;
  final Branding branding;

  BrandingCallback(VideoInfoView infoView, Branding branding) {
    this.infoView = infoView;
    this.branding = branding;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    L.error("Couldn't retrieve branding image from [uri=" + request + "]", exception);
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    Bitmap bitmap = (Bitmap) response;
    // The image is made visible only here, after a bitmap has arrived.
    infoView.brandingImage.setVisibility(View.VISIBLE);
    infoView.brandingImage.setImageBitmap(bitmap);
    infoView.brandingImage.setOnClickListener(new BrandingClickListener(this));
  }

}
