/*
 * Takes a ContentResolver and passes it at construction to Preconditions.checkNotNull, with a
 * message for a null argument.
 */
package com.google.android.youtube.core.utils;

import android.content.ContentResolver;

/**
 * Handed to the request factories in place of the ContentResolver, which must not be null.
 */
public final class ContentResolverWrapper {

  public ContentResolverWrapper(ContentResolver contentResolver) {
    Preconditions.checkNotNull(contentResolver, "contentResolver can't be null");
  }
}
