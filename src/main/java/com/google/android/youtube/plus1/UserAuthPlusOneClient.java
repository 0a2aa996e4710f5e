/*
 * Extends the account client so that each sign-in through the UserAuthorizer also starts +1
 * authorization for that account. It registers itself as a listener on construction; onAuthorized
 * finds or builds the account's state and calls authorize with the signing-in activity and no
 * callback, while a cancelled sign-in does nothing.
 */
package com.google.android.youtube.plus1;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.AuthorizerListener;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.utils.Preconditions;

import java.util.concurrent.Executor;

public final class UserAuthPlusOneClient extends AccountPlusOneClient implements AuthorizerListener {
    public UserAuthPlusOneClient(String packageName, PackageManager packageManager, String developerKey, String clientId, AccountManager accountManager, UserAuthorizer userAuthorizer, Executor uiThreadExecutor, Executor backgroundExecutor) {
        super(packageName, packageManager, developerKey, clientId, accountManager, uiThreadExecutor, backgroundExecutor);
        Preconditions.checkNotNull(userAuthorizer, "userAuthorizer cannot be null");
        userAuthorizer.addListener(this);
    }

    @Override
    public final synchronized void onAuthorized(Activity activity, UserAuth userAuth) {
        L.debug();
        // Null when the account is not registered with AccountManager, in which case nothing is
        // authorized.
        PlusOneAccountState accountState = getOrCreateAccountState(userAuth.accountName);
        if (accountState != null) {
            accountState.authorize(activity, null);
        }
    }

    @Override
    public final void onCancelled() {
    }
}
