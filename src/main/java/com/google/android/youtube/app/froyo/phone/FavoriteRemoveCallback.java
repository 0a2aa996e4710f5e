/*
 * Handles the reply to a request that removes a favorite on MyFavoritesActivity. On failure it
 * shows the error, and on success it drops the activity's selected video from its menu controller
 * and shows a long toast.
 */
package com.google.android.youtube.app.froyo.phone;

import android.widget.Toast;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

final class FavoriteRemoveCallback implements Callback {
  final MyFavoritesActivity activity;

  FavoriteRemoveCallback(MyFavoritesActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    ExceptionUtil.showError(this.activity, exception);
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    // selectedVideo is read when the reply arrives, not when the request was sent.
    this.activity.menuController.remove(this.activity.selectedVideo);
    Util.showToast(this.activity, R.string.remove_favorite_done, Toast.LENGTH_LONG);
  }
}
