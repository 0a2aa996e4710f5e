// Stand-in for the +1 client library's result of a +1 request: a URI and its status.
package com.google.android.plus1;

import android.net.Uri;

public final class PlusOneResult {
  public final Uri uri;
  public final PlusOneStatus status;

  PlusOneResult(Uri uri, PlusOneStatus status) {
    this.uri = uri;
    this.status = status;
  }
}
