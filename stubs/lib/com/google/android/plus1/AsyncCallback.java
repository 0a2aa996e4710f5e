// Stand-in for the +1 client library's callback for one asynchronous outcome.
package com.google.android.plus1;

public interface AsyncCallback {
  void onResult(Object result);

  void onError(Exception e);
}
