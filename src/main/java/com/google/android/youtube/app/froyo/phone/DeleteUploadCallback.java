/*
 * Finishes deleting one of the user's uploads for MyChannelActivity, acting on
 * activity.selectedVideo. Both outcomes end the menu selection; only success removes the video and
 * shows a toast.
 */
package com.google.android.youtube.app.froyo.phone;

import android.widget.Toast;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

final class DeleteUploadCallback implements Callback {
  final MyChannelActivity activity;

  DeleteUploadCallback(MyChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    // Ends the selection even on failure, so it is not left open after a failed delete.
    activity.menuController.finishSelection(activity.selectedVideo);
    ExceptionUtil.showError(activity, exception);
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    activity.menuController.finishSelection(activity.selectedVideo);
    // The selection is finished before the removal, while the video is still in the list.
    activity.menuController.remove(activity.selectedVideo);
    Util.showToast(activity, R.string.delete_upload_done, Toast.LENGTH_LONG);
  }

}
