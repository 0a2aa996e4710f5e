/*
 * Makes a fresh placeholder bitmap on every call, sized from the thumbnail dimension resources and
 * filled with a single colour.
 */
package com.google.android.youtube.app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.google.fndroid.youtube.R;

/**
 * The picture that a row shows until its own thumbnail has arrived.
 */
public final class DefaultThumbnails {

  /**
   * Static use only; no instances.
   */
  private DefaultThumbnails() {
  }

  /** A thumbnail-sized bitmap in the placeholder colour. */
  public static Bitmap create(Resources resources) {
    // ARGB_8888 takes 4 bytes per pixel, so a 160 by 90 thumbnail costs 57,600 bytes on each call.
    Bitmap bitmap = Bitmap.createBitmap(resources.getDimensionPixelSize(R.dimen.thumbnail_width),
        resources.getDimensionPixelSize(R.dimen.thumbnail_height), Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(resources.getColor(R.color.default_thumbnail));
    return bitmap;
  }
}
