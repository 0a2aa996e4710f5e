/*
 * Hands out +1 sessions per account name, building each one on first request from an
 * AccountManager lookup, an ApiaryPlusOneApi, a fresh PlusOneCache and the two executors.
 * getSession and hasAccount both go through getOrCreateAccountState, so either call can create
 * state and, for a signed-in account, start its status fetch. When a named account is no longer
 * registered, its cached state is dropped and both calls report nothing: null or false. The
 * developer key and client id reach the API only through the two suppliers.
 */
package com.google.android.youtube.plus1;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.PackageManager;

import com.google.android.plus1.ApiaryPlusOneApi;
import com.google.android.plus1.PlusOneCache;
import com.google.android.plus1.PlusOneSession;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.common.base.Supplier;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Keeps one PlusOneAccountState per account name, with null as the signed-out key. The map is only
 * touched inside the synchronized getOrCreateAccountState.
 */
public class AccountPlusOneClient implements PlusOneClient {
    private final AccountManager accountManager;
    private final Supplier clientIdProvider;
    private final Supplier developerKeyProvider;
    private final String packageName;
    private final PackageManager packageManager;
    private final Map sessions;
    private final Executor uiExecutor;
    private final Executor backgroundExecutor;

    /**
     * Each argument is checked before anything is built, so a bad one fails construction; the
     * developer key and client id are kept only inside their suppliers.
     */
    public AccountPlusOneClient(String packageName, PackageManager packageManager, String developerKey, String clientId, AccountManager accountManager, Executor uiThreadExecutor, Executor backgroundExecutor) {
        this.packageName = Preconditions.checkNotEmpty(packageName, "packageName cannot be empty");
        this.packageManager = Preconditions.checkNotNull(packageManager, "packageManager cannot be null");
        this.accountManager = Preconditions.checkNotNull(accountManager, "accountManager cannot be null");
        this.uiExecutor = Preconditions.checkNotNull(uiThreadExecutor, "uiThreadExecutor cannot be null");
        this.backgroundExecutor = Preconditions.checkNotNull(backgroundExecutor, "backgroundExecutor cannot be null");
        Preconditions.checkNotEmpty(developerKey, "plusOneDeveloperKey cannot be empty");
        this.developerKeyProvider = new DeveloperKeySupplier(this, developerKey);
        Preconditions.checkNotEmpty(clientId, "plusOneClientId cannot be empty");
        this.clientIdProvider = new ClientIdSupplier(this, clientId);
        this.sessions = new HashMap();
    }

    /**
     * A null name skips the lookup and gets a state with no account. A named account is matched
     * exactly by name among accounts of UserAuthorizer.ACCOUNT_TYPE: for accounts named b and a,
     * looking up a stops at i = 1.
     */
    protected final synchronized PlusOneAccountState getOrCreateAccountState(String accountName) {
        PlusOneAccountState accountState;
        Account account;
        if (accountName == null) {
            account = null;
        } else {
            Account[] accountsByType = this.accountManager.getAccountsByType(
                    UserAuthorizer.ACCOUNT_TYPE);
            int length = accountsByType.length;
            int i = 0;
            Account found = null;
            while (i < length) {
                Account candidate = accountsByType[i];
                if (candidate.name.equals(accountName)) {
                    found = candidate;
                    break;
                }
                i++;
            }
            if (found == null) {
                L.warn("Account is not / no longer found in AccountManager.");
                // Dropping the stale entry means that if the account comes back, a new state is
                // built around the new Account instead of reusing one whose API holds the old one.
                this.sessions.remove(accountName);
                return null;
            }
            account = found;
        }
        accountState = (PlusOneAccountState) this.sessions.get(accountName);
        if (accountState == null) {
            // The second argument is true only for the signed-out key, so only signed-in states
            // fetch account status on creation.
            accountState = new PlusOneAccountState(new PlusOneSession(new ApiaryPlusOneApi(this.accountManager, account, this.developerKeyProvider, this.packageManager, this.packageName, this.clientIdProvider), new PlusOneCache(), this.uiExecutor, this.backgroundExecutor), accountName == null);
            this.sessions.put(accountName, accountState);
        }
        return accountState;
    }

    @Override
    public final PlusOneSession getSession(String accountName) {
        PlusOneAccountState accountState = getOrCreateAccountState(accountName);
        return accountState == null ? null : accountState.session;
    }

    @Override
    public final boolean hasAccount(String accountName) {
        PlusOneAccountState accountState = getOrCreateAccountState(accountName);
        // True only when the account is registered and its last status says enabled; isEnabled may
        // start a refresh as a side effect.
        return accountState != null && accountState.isEnabled();
    }
}
