package com.google.android.youtube.plus1;

/**
 * Marker type with no methods. It is passed through authorization and may be null.
 */
public interface PlusOneCallback {
}
