/*
 * A thin wrapper over platform services that takes the Context on each call instead of holding
 * one.
 */
package com.google.android.youtube.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Services of the platform that the screens use.
 */
public final class YouTubePlatformUtil {

  /** Puts the text on the clipboard, as plain text. */
  public void copyToClipboard(Context context, String text) {
    ClipboardManager clipboard =
        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    // The text also serves as the clip's label, the description the system shows for it.
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
  }
}
