/*
 * Stateless static helpers used across the app: toasts, string parsing and formatting, a
 * hash-based cache key and cache-directory trimming, connectivity checks, and screen, memory and
 * country queries from a Context. The network methods share activeNetwork, which asks
 * ConnectivityManager again on each call, so each result reflects the connection at that moment.
 * Nothing is cached, so the calls need no order.
 */
package com.google.android.youtube.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers: toasts, network and device properties, parsing and formatting.
 */
public final class Util {

  private Util() {
  }

  /**
   * Returns the toast without showing it, so the caller can adjust it or show it later.
   */
  public static Toast createToast(Context context, String text, int duration) {
    return Toast.makeText(context, text, duration);
  }

  public static void showTextToast(Context context, String text, int duration) {
    Toast.makeText(context, text, duration).show();
  }

  public static void showToast(Context context, int resId, int duration) {
    Toast.makeText(context, resId, duration).show();
  }

  public static boolean isEmpty(String string) {
    return string == null || string.length() == 0;
  }

  /** Formats a duration in seconds as m:ss, or h:mm:ss from one hour on. */
  public static String formatDuration(int seconds) {
    // Example: 3725 gives hours 1, minutes 3725/60 = 62, 62 % 60 = 2 and seconds 5, so 1:02:05;
    // 125 gives 2:05. Locale.US keeps the digits ASCII whatever the device locale.
    int hours = seconds / 3600;
    int minutes = seconds / 60 % 60;
    return hours > 0
        ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60)
        : String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
  }

  /** Parses an RFC 3339 timestamp, e.g. 2011-03-01T12:30:00.000Z. */
  public static Date parseDate(String value) {
    // OffsetDateTime.parse needs an offset, Z or +hh:mm; malformed text throws
    // DateTimeParseException, and null throws NullPointerException at trim.
    return new Date(OffsetDateTime.parse(value.trim()).toInstant().toEpochMilli());
  }

  public static int parseInt(String value, int defaultValue) {
    if (value == null) {
      return defaultValue;
    }
    try {
      // Surrounding whitespace is trimmed, so " 42 " gives 42; out-of-range text such as
      // "3000000000" makes parseInt throw and also yields defaultValue.
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /** Splits at each separator; items are trimmed and empty ones left out. */
  public static List<String> split(String value, String separator) {
    List<String> items = new ArrayList<String>();
    int start = 0;
    // The loop runs while start <= length, so text after the last separator is still read.
    // Example: "a, b,,c" split by "," gives a, b, an empty item that is dropped, then c; start
    // then becomes 8, past length 7, and the loop ends.
    while (start <= value.length()) {
      int end = value.indexOf(separator, start);
      if (end < 0) {
        end = value.length();
      }
      String item = value.substring(start, end).trim();
      if (item.length() > 0) {
        items.add(item);
      }
      // Skipping separator.length() moves past the whole separator; after the last item start
      // passes the end.
      start = end + separator.length();
    }
    return items;
  }

  /** A file-name-safe key of the URI: the hex SHA-1 of its text. */
  public static String getUriKey(Uri uri) {
    // SHA-1 gives 20 bytes, so the key is always 40 lowercase hex characters; b & 0xff turns each
    // signed byte into 0 to 255 before formatting.
    try {
      byte[] digest = MessageDigest.getInstance("SHA-1")
          .digest(uri.toString().getBytes(StandardCharsets.UTF_8));
      StringBuilder key = new StringBuilder();
      for (byte b : digest) {
        key.append(String.format("%02x", b & 0xff));
      }
      return key.toString();
    } catch (NoSuchAlgorithmException e) {
      // Every Java platform must provide SHA-1, so this is not an expected path; it is rethrown
      // unchecked so callers need no catch.
      throw new IllegalStateException(e);
    }
  }

  /**
   * Deletes the least recently modified files of the directory whose names end with the suffix,
   * until those left take at most maxBytes.
   */
  public static void trimCacheDirectory(String directory, String suffix, long maxBytes) {
    File[] files = new File(directory).listFiles();
    // listFiles returns null when the path is not a readable directory; then nothing is trimmed.
    if (files == null) {
      return;
    }
    List<File> cacheFiles = new ArrayList<File>();
    long total = 0;
    for (File file : files) {
      // Only regular files with the suffix count toward the total; subdirectories and other files
      // are neither counted nor deleted.
      if (file.isFile() && file.getName().endsWith(suffix)) {
        cacheFiles.add(file);
        total += file.length();
      }
    }
    File[] oldestFirst = cacheFiles.toArray(new File[0]);
    // Sorting by ascending lastModified puts the oldest first; Arrays.sort on objects is stable,
    // so ties keep their listing order.
    Arrays.sort(oldestFirst, new Comparator<File>() {
      @Override
      public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
      }
    });
    // The length is read before delete because a deleted file reports 0; a failed delete leaves
    // total unchanged and the loop tries the next file. Example: files of 4, 3 and 2 MB, oldest
    // first, with maxBytes 5 MB delete only the 4 MB file, leaving exactly 5 MB.
    for (int i = 0; i < oldestFirst.length && total > maxBytes; i++) {
      long length = oldestFirst[i].length();
      if (oldestFirst[i].delete()) {
        total -= length;
      }
    }
  }

  private static NetworkInfo activeNetwork(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // getActiveNetworkInfo returns null when no network is active, which every caller below
    // checks.
    return manager.getActiveNetworkInfo();
  }

  public static boolean isNetworkAvailable(Context context) {
    NetworkInfo network = activeNetwork(context);
    return network != null && network.isConnected();
  }

  public static boolean isWifiNetwork(Context context) {
    NetworkInfo network = activeNetwork(context);
    return network != null && network.isConnected()
        && network.getType() == ConnectivityManager.TYPE_WIFI;
  }

  /** True on Wi-Fi or Ethernet, and on mobile networks from 3G on. */
  public static boolean hasFastConnection(Context context) {
    NetworkInfo network = activeNetwork(context);
    if (network == null || !network.isConnected()) {
      return false;
    }
    // Any connected type other than TYPE_MOBILE counts as fast, not only Wi-Fi and Ethernet.
    if (network.getType() != ConnectivityManager.TYPE_MOBILE) {
      return true;
    }
    // The listed subtypes are 3G and later; any other subtype, including unknown ones, falls to
    // default and counts as slow.
    switch (network.getSubtype()) {
      case TelephonyManager.NETWORK_TYPE_UMTS:
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_HSUPA:
      case TelephonyManager.NETWORK_TYPE_HSPA:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
      case TelephonyManager.NETWORK_TYPE_EHRPD:
      case TelephonyManager.NETWORK_TYPE_LTE:
      case TelephonyManager.NETWORK_TYPE_NR:
        return true;
      default:
        return false;
    }
  }

  /** True on 2G mobile networks (GPRS, EDGE, CDMA, 1xRTT, iDEN). */
  public static boolean isLowBandwidth(Context context) {
    NetworkInfo network = activeNetwork(context);
    // isConnected is not checked here, so a 2G mobile network that is still connecting also
    // counts; a mobile subtype named in neither switch is neither fast nor low bandwidth.
    if (network == null || network.getType() != ConnectivityManager.TYPE_MOBILE) {
      return false;
    }
    switch (network.getSubtype()) {
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return true;
      default:
        return false;
    }
  }

  /** High quality is not played on small screens. */
  public static boolean isHqRestricted(Context context) {
    return screenSize(context) == Configuration.SCREENLAYOUT_SIZE_SMALL;
  }

  public static boolean isTablet(Context context) {
    // The >= test also admits any size constant above XLARGE, while LARGE screens are not counted
    // as tablets.
    return screenSize(context) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
  }

  static int screenSize(Context context) {
    // Masking leaves only the size bits: one of the SCREENLAYOUT_SIZE constants, from UNDEFINED
    // (0) through XLARGE (4).
    return context.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK;
  }

  /** True when the display's shorter side has at least 720 pixels. */
  public static boolean isHighDef(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Using the shorter side keeps the answer the same in both orientations: 1280x720 and 720x1280
    // both qualify.
    return Math.min(metrics.widthPixels, metrics.heightPixels) >= 720;
  }

  public static boolean isLowMemory(Context context) {
    return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
  }

  /** The country of the mobile network, else of the locale, as an upper-case ISO code. */
  public static String getCountryCode(Context context) {
    TelephonyManager telephony =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // The network country comes first; a missing telephony service or an empty ISO string falls
    // back to the locale's country, which may itself be empty.
    String country = telephony != null ? telephony.getNetworkCountryIso() : null;
    if (isEmpty(country)) {
      country = context.getResources().getConfiguration().locale.getCountry();
    }
    // Upper-casing uses Locale.US so that locale rules, such as Turkish dotted and dotless i,
    // cannot change the letters.
    return country.toUpperCase(Locale.US);
  }

  /** Branded music channels are the ones whose name ends with "VEVO". */
  public static boolean isBrandedChannel(String owner) {
    // Upper-casing first makes the test case-insensitive, so a name ending in "vevo" also matches;
    // null owners are never branded.
    return owner != null && owner.toUpperCase(Locale.US).endsWith("VEVO");
  }

  /** The +1 client needs Froyo (API 8) or later. */
  public static boolean supportsPlusOne(Context context) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
  }
}
