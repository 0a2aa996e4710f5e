package com.google.android.youtube.app.ui;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.Callback;
import com.google.android.ytremote.model.ScreenInfo;
import com.google.fndroid.youtube.R;

/**
 * A {@link Callback} for pairing with a screen.
 * <p>
 * On success it connects the remote client to the paired screen and dismisses
 * the dialog; on error it shows an invalid pairing code message.
 */
final class PairingRequestCallback implements Callback {
    final PairWithScreenDialog owner;

    PairingRequestCallback(PairWithScreenDialog owner) {
        this.owner = owner;
    }

    /**
     * Every failure of the pair request is reported as an invalid code, whatever the exception.
     */
    @Override
    public void onError(Object request, Exception exception) {
        ExceptionUtil.showError(owner.activity, R.string.invalid_pairing_code);
    }

    @Override
    public void onSuccess(Object request, Object response) {
        ScreenInfo screenInfo = (ScreenInfo) response;
        // Connects with whatever video the dialog holds at this moment, passed as is.
        owner.remoteClient.connect(screenInfo, owner.video);
        // 31 is the id of the pair with screen dialog
        owner.activity.dismissDialog(31);
    }
}
