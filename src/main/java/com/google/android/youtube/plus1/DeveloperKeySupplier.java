/*
 * Supplier that returns, on every get, the developer key it was built with; AccountPlusOneClient
 * hands it to the +1 API.
 */
package com.google.android.youtube.plus1;

import com.google.common.base.Supplier;

final class DeveloperKeySupplier implements Supplier {
    final AccountPlusOneClient client;
    final String developerKey;

    DeveloperKeySupplier(AccountPlusOneClient client, String developerKey) {
        this.client = client;
        this.developerKey = developerKey;
    }

    @Override
    public final Object get() {
        return this.developerKey;
    }
}
