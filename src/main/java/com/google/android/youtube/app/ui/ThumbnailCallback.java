/*
 * Delivers the user's thumbnail to UserStateHelper. A fetched bitmap is set on the helper's
 * thumbnail view, and a failure is logged and reported through onThumbnailError.
 */
package com.google.android.youtube.app.ui;

import android.graphics.Bitmap;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;

/* package */final class ThumbnailCallback implements Callback {

  final UserStateHelper helper;

  /* package */ThumbnailCallback(UserStateHelper userHelper) {
    this.helper = userHelper;
  }

  public void onError(Object req, Exception exception) {
    L.error("Error retrieving user thumbnail", exception);
    helper.onThumbnailError();
  }

  public void onSuccess(Object request, Object response) {
    // The response must be a Bitmap, or the cast throws.
    Bitmap thumbnail = (Bitmap) response;
    helper.thumbnailView.setImageBitmap(thumbnail);
  }

}
