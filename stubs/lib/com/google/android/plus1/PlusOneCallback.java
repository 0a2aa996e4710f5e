// Stand-in for the +1 client library's listener for +1 results: each result is a PlusOneResult.
package com.google.android.plus1;

public interface PlusOneCallback extends AsyncCallback {
}
