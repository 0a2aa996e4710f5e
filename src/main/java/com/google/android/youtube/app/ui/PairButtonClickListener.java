package com.google.android.youtube.app.ui;

import android.text.TextUtils;
import android.view.View;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.ytremote.model.PairingCode;
import com.google.fndroid.youtube.R;

/**
 * A {@link View.OnClickListener} for the done button.
 * <p>
 * When clicked the screens client starts pairing with the screen whose
 * pairing code is in the pairingCodeField.
 */
final class PairButtonClickListener implements View.OnClickListener {
    final PairWithScreenDialog owner;

    PairButtonClickListener(PairWithScreenDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Does the same as the done action in PairingEditorActionListener; keep the two in step.
        if (!TextUtils.isEmpty(owner.pairingCodeField.getText())) {
            // Strips every non-digit, so "123-123-123-12" becomes "12312312312".
            PairingCode code = new PairingCode(owner.pairingCodeField.getText().toString()
                    .replaceAll("\\D", ""));
            owner.screensClient.pair(owner.screenNameField.getText().toString(), code,
                    owner.pairingRequester);
        } else {
            ExceptionUtil.showError(owner.activity, R.string.invalid_pairing_code);
        }
    }
}
