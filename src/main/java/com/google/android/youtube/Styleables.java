package com.google.android.youtube;

import com.google.fndroid.youtube.R;

/**
 * Attribute sets of the custom views, indexed in the order that the views read them.
 */
public final class Styleables {
  public static final int[] PlusOneButton = R.styleable.PlusOneButton;

  private Styleables() {
  }
}
