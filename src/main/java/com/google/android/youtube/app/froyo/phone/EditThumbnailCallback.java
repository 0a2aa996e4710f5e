/*
 * Shows the result of fetching a video thumbnail in EditVideoActivity's thumbnail view: the
 * fetched Bitmap on success, or the no-thumbnail drawable on any error, so a failed fetch still
 * shows a placeholder.
 */
package com.google.android.youtube.app.froyo.phone;

import android.graphics.Bitmap;

import com.google.android.youtube.core.async.Callback;
import com.google.fndroid.youtube.R;

final class EditThumbnailCallback implements Callback {
  final EditVideoActivity editVideoActivity;

  EditThumbnailCallback(EditVideoActivity editVideoActivity) {
    this.editVideoActivity = editVideoActivity;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    editVideoActivity.thumbnailView.setImageResource(R.drawable.ic_no_thumb);
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    Bitmap thumbnail = (Bitmap) response;
    editVideoActivity.thumbnailView.setImageBitmap(thumbnail);
  }

}
