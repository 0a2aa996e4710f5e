/*
 * Loads the micro-size MediaStore thumbnail for UploadActivity's video off the UI thread, then
 * shows it in the thumbnail view and keeps it on the activity.
 */
package com.google.android.youtube.app.froyo.phone;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

final class ThumbnailLoadTask extends AsyncTask {
  final UploadActivity uploadActivity;

  ThumbnailLoadTask(final UploadActivity uploadActivity) {
    this.uploadActivity = uploadActivity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    // Any params passed to execute are ignored; the video comes from uploadActivity.videoId.
    return MediaStore.Video.Thumbnails.getThumbnail(
        uploadActivity.contentResolver, uploadActivity.videoId,
        MediaStore.Video.Thumbnails.MICRO_KIND, null);
  }

  @Override
  protected final void onPostExecute(Object result) {
    Bitmap thumbnail = (Bitmap) result;
    uploadActivity.thumbnailView.setImageBitmap(thumbnail);
    uploadActivity.thumbnail = thumbnail;
  }

}
