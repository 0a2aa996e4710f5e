/*
 * Calls UploadActivity.cancelUpload on any dialog click it receives; the button index is not
 * examined.
 */
package com.google.android.youtube.app.froyo.phone;

import android.content.DialogInterface;

final class UploadCancelListener implements DialogInterface.OnClickListener {
  final UploadActivity uploadActivity;

  UploadCancelListener(UploadActivity uploadActivity) {
    this.uploadActivity = uploadActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    uploadActivity.cancelUpload();
  }

}
