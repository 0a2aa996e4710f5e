// Stand-in for the +1 client library's text formatting of +1 counts.
package com.google.android.plus1;

import android.content.Context;

public final class PlusOneText {
  private PlusOneText() {
  }

  /** Picks the zero, one or many text by the count and passes the count as its format argument. */
  public static CharSequence formatCount(Context context, PlusOneCountStrings strings,
      PlusOneStatus status) {
    int text = status.count == 0 ? strings.zero : status.count == 1 ? strings.one : strings.many;
    return context.getString(text, status.count);
  }
}
