/*
 * Toolbar callback that casts each acted-on item to a Transfer and passes it to the activity's
 * uploads presenter.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;

import com.google.android.youtube.app.ui.ToolbarCallbacks;
import com.google.android.youtube.core.transfer.Transfer;

final class TransferActionListener implements ToolbarCallbacks {
  final MyChannelActivity activity;

  TransferActionListener(MyChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onAction(View view, Object item) {
    Transfer transfer = (Transfer) item;
    this.activity.uploadsPresenter.handleTransfer(transfer);
    // The view is ignored and every action is reported as handled; a non-Transfer item fails the
    // cast.
    return true;
  }
}
