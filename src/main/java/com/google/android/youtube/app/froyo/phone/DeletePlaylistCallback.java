/*
 * Finishes a playlist deletion for MyChannelActivity: a failure shows the error and leaves the
 * list alone, and a success removes the playlist from the adapter and shows a confirmation toast.
 */
package com.google.android.youtube.app.froyo.phone;

import android.widget.Toast;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

final class DeletePlaylistCallback implements Callback {
  final MyChannelActivity activity;

  DeletePlaylistCallback(MyChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    ExceptionUtil.showError(activity, exception);
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    // Removes whatever activity.playlist holds when the reply arrives, so that field must still
    // name the deleted playlist.
    activity.playlistAdapter.remove(activity.playlist);
    Util.showToast(activity, R.string.delete_playlist_done, Toast.LENGTH_LONG);
  }

}
