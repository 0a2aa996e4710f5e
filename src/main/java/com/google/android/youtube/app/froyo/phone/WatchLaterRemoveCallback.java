/*
 * Reports the removal of a video from Watch Later: errors are shown and the list is left
 * unchanged, while success removes the selected video and shows a toast.
 */
package com.google.android.youtube.app.froyo.phone;

import android.widget.Toast;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

final class WatchLaterRemoveCallback implements Callback {
  final WatchLaterActivity watchLaterActivity;

  WatchLaterRemoveCallback(WatchLaterActivity watchLaterActivity) {
    this.watchLaterActivity = watchLaterActivity;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    ExceptionUtil.showError(watchLaterActivity, exception);
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    // Uses selectedVideo as it stands when the reply arrives, so that field must still name the
    // removed video.
    watchLaterActivity.menuController.remove(watchLaterActivity.selectedVideo);
    Util.showToast(watchLaterActivity, R.string.remove_watch_later_done, Toast.LENGTH_LONG);
  }
}
