/*
 * Supplier that returns, on every get, the client id it was built with; AccountPlusOneClient hands
 * it to the +1 API.
 */
package com.google.android.youtube.plus1;

import com.google.common.base.Supplier;

final class ClientIdSupplier implements Supplier {
    final AccountPlusOneClient client;
    final String clientId;

    ClientIdSupplier(AccountPlusOneClient client, String clientId) {
        this.client = client;
        this.clientId = clientId;
    }

    @Override
    public final Object get() {
        return this.clientId;
    }
}
