/*
 * Receives the answers to channel thumbnail requests for one VideoInfoView and writes them
 * straight into its channelAvatar. A success casts the response to a Bitmap; a failure logs it and
 * decodes the bundled avatar_missing resource instead. Neither method checks which request
 * answered, so each answer overwrites the one before.
 */
package com.google.android.youtube.app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.fndroid.youtube.R;

/**
 * Updates channel thumbnail view with bitmap result.
 */
final class ChannelAvatarCallback implements Callback {

  /**
   * One instance per VideoInfoView, created in its constructor and reused for every thumbnail
   * request.
   */
  final VideoInfoView infoView;

  ChannelAvatarCallback(VideoInfoView infoView) {
    this.infoView = infoView;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    // On failure, the bundled missing-avatar image replaces whatever was shown before.
    L.error("Error retrieving user thumbnail", exception);
    infoView.channelAvatar.setImageBitmap(BitmapFactory.decodeResource(
        infoView.activity.getResources(), R.drawable.avatar_missing));
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    // The response must be a Bitmap; anything else throws ClassCastException here.
    Bitmap bitmap = (Bitmap) response;
    infoView.channelAvatar.setImageBitmap(bitmap);
  }

}
