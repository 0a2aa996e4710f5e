// Stand-in for the +1 client library's set of count texts (string resources for 0, 1 and more +1s).
package com.google.android.plus1;

public final class PlusOneCountStrings {
  final int zero;
  final int one;
  final int many;

  public PlusOneCountStrings(int zero, int one, int many) {
    this.zero = zero;
    this.one = one;
    this.many = many;
  }
}
