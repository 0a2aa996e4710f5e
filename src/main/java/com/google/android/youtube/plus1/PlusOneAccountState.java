/*
 * Tracks one account's +1 status and its last auth failure, and is the callback for its own status
 * fetch, started in the constructor unless the state is disabled. authorize takes one of three
 * paths: with a known status it does nothing, with a known auth failure it resolves it through the
 * activity, and otherwise it parks the activity and callback until the fetch answers. A status
 * then completes the parked callback, an auth failure re-runs authorize so the failure is
 * resolved, and any other error fails it.
 */
package com.google.android.youtube.plus1;

import android.app.Activity;

import com.google.android.plus1.AccountStatus;
import com.google.android.plus1.ApiaryPlusOneApi;
import com.google.android.plus1.AsyncCallback;
import com.google.android.plus1.PlusOneSession;
import com.google.android.youtube.core.L;

public final class PlusOneAccountState implements AsyncCallback {
    /**
     * Package-private so AuthorizationCallback can clear it once the failure is resolved.
     */
    ApiaryPlusOneApi.PlusOneAuthException authException;
    private AccountStatus accountStatus;
    private Activity pendingActivity;
    private PlusOneCallback pendingCallback;
    final PlusOneSession session;

    public PlusOneAccountState(PlusOneSession session, boolean isDisabled) {
        this.session = session;
        if (!isDisabled) {
            session.fetchAccountStatus(this);
        }
    }

    @Override
    public final void onResult(Object result) {
        updateStatus((AccountStatus) result);
    }

    /**
     * A fresh status clears any earlier auth failure and completes the parked request.
     */
    private synchronized void updateStatus(AccountStatus status) {
        L.debug("PlusOneClient received new +1 account status: " + status);
        this.accountStatus = status;
        this.authException = null;
        if (this.pendingCallback != null) {
            this.pendingCallback.onResult(status);
        }
        this.pendingActivity = null;
        this.pendingCallback = null;
    }

    @Override
    public final synchronized void onError(Exception e) {
        if (e instanceof ApiaryPlusOneApi.PlusOneAuthException) {
            L.debug();
            this.accountStatus = null;
            this.authException = (ApiaryPlusOneApi.PlusOneAuthException) e;
            if (this.pendingActivity != null) {
                // authException is now set and accountStatus null, so this re-entry takes the
                // resolve branch; the parked fields are cleared only after it.
                authorize(this.pendingActivity, this.pendingCallback);
                this.pendingActivity = null;
                this.pendingCallback = null;
            }
        } else {
            L.error("PlusOneClient cannot receive +1 account status: "
                    + e.getClass().getSimpleName());
            if (this.pendingCallback != null) {
                this.pendingCallback.onError(e);
            }
            this.pendingActivity = null;
            this.pendingCallback = null;
        }
    }

    /**
     * Returns false until a status has arrived; a disabled status also starts a refresh on every
     * call.
     */
    public final synchronized boolean isEnabled() {
        if (this.accountStatus != null) {
            if (this.accountStatus.enabled) {
                return true;
            }
            L.debug();
            this.session.refreshAccountStatus();
        }
        return false;
    }

    public final synchronized void authorize(Activity activity, PlusOneCallback callback) {
        if (this.accountStatus != null) {
            L.debug();
        } else if (this.authException != null) {
            L.debug();
            this.authException.resolve(activity, new AuthorizationCallback(this, callback));
        } else {
            L.debug();
            // Only one request is parked; a later call here replaces an earlier activity and
            // callback.
            this.pendingActivity = activity;
            this.pendingCallback = callback;
        }
    }
}
