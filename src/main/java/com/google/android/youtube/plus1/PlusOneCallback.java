package com.google.android.youtube.plus1;

import com.google.android.plus1.AsyncCallback;

/**
 * Told the outcome of an authorization. It is passed through authorization and may be null.
 */
public interface PlusOneCallback extends AsyncCallback {
}
