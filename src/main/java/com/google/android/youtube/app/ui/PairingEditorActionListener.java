/*
 * Follows the same steps as the pair button: every non-digit is stripped from the code field, and
 * the digits, the screen name and the dialog's requester go to screensClient.pair. An empty code
 * field shows the invalid-code error instead.
 */
package com.google.android.youtube.app.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.ytremote.model.PairingCode;
import com.google.fndroid.youtube.R;

/**
 * A {@link TextView.OnEditorActionListener} for the screen name field.
 * <p>
 * When the done action occurs this handler starts pairing with the screen
 * specified in the Pairing Code.
 */
final class PairingEditorActionListener implements TextView.OnEditorActionListener {
    final PairWithScreenDialog owner;

    PairingEditorActionListener(PairWithScreenDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning true tells the text view the action was consumed; only the done action is
        // consumed, and other action ids return false so default handling continues.
        boolean callMade = true;

        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:

                if (!TextUtils.isEmpty(owner.pairingCodeField.getText())) {
                    // This drops the formatter's dashes and any other non-digits, e.g.
                    // "123-456-789" becomes "123456789".
                    PairingCode code = new PairingCode(owner.pairingCodeField.getText().toString()
                            .replaceAll("\\D", ""));
                    owner.screensClient.pair(owner.screenNameField.getText().toString(), code,
                            owner.pairingRequester);
                } else {
                    ExceptionUtil.showError(owner.activity, R.string.invalid_pairing_code);
                }
                break;

            default:
                callMade = false;
                break;
        }

        return callMade;
    }
}
