// Stand-in for the +1 client library's person who +1'd something.
package com.google.android.plus1;

public final class PlusOnePerson {
  public String name;
}
