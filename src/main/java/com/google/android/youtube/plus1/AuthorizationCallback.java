/*
 * Receives the result of resolving a +1 auth failure for one PlusOneAccountState and passes it on
 * to an optional PlusOneCallback.
 */
package com.google.android.youtube.plus1;

import android.accounts.OperationCanceledException;

import com.google.android.plus1.AsyncCallback;
import com.google.android.youtube.core.L;

final class AuthorizationCallback implements AsyncCallback {
    final PlusOneCallback callback;
    final PlusOneAccountState owner;

    AuthorizationCallback(PlusOneAccountState owner, PlusOneCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        L.debug();
        // Clearing the stored failure first means a later authorize call parks its request until
        // the refresh reports, instead of resolving the same failure again.
        this.owner.authException = null;
        this.owner.session.refreshAccountStatus();
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }

    @Override
    public final void onError(Exception e) {
        if (this.callback != null) {
            if (e instanceof OperationCanceledException) {
                L.debug();
                this.callback.onError(e);
                return;
            }
            // Errors are logged only when there is a callback to tell; with none they are dropped
            // without a log.
            L.error("AccountManager error when authorizing +1", e);
            this.callback.onError(e);
        }
    }
}
