/*
 * Starts an upload from the upload screen. The button is disabled and shows a starting label, and
 * the uploader is called with the user's credentials, title, description and visibility.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;

import com.google.fndroid.youtube.R;

final class UploadClickListener implements View.OnClickListener {
  final UploadActivity uploadActivity;

  UploadClickListener(UploadActivity uploadActivity) {
    this.uploadActivity = uploadActivity;
  }

  @Override
  public final void onClick(View view) {
    uploadActivity.uploadButton.setText(R.string.starting_upload_button);
    uploadActivity.uploadButton.setEnabled(false);
    UploadActivity.setControlsEnabled(uploadActivity, true);
    // A pending upload is cleared and started first; the uploader call below runs in both cases.
    if (uploadActivity.uploadPending) {
      UploadActivity.setUploadPending(uploadActivity, false);
      uploadActivity.startUpload();
    }
    uploadActivity.uploader.upload(
        uploadActivity.userAuth, uploadActivity.getVideoTitle(), uploadActivity.getDescription(),
        uploadActivity.isPublic);
  }

}
