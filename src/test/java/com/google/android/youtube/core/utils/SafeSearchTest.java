package com.google.android.youtube.core.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.youtube.core.utils.SafeSearch.SafeSearchMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeSearchTest {

  @Test
  public void modeIsKeptAndMapsToSearchParameter() {
    SharedPreferences preferences = RuntimeEnvironment.getApplication()
        .getSharedPreferences("test", Context.MODE_PRIVATE);
    assertEquals(SafeSearchMode.MODERATE, new SafeSearch(preferences).getSafeSearchMode());
    new SafeSearch(preferences).setSafeSearchMode(SafeSearchMode.STRICT);
    SafeSearchMode mode = new SafeSearch(preferences).getSafeSearchMode();
    assertEquals(SafeSearchMode.STRICT, mode);
    assertEquals("strict", mode.value);
    assertEquals("none", SafeSearchMode.values()[0].value);
  }
}
