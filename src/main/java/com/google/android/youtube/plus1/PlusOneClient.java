/*
 * Looks up +1 sessions and account readiness by account name.
 */
package com.google.android.youtube.plus1;

import com.google.android.plus1.PlusOneSession;

public interface PlusOneClient {
    PlusOneSession getSession(String accountName);

    boolean hasAccount(String accountName);
}
