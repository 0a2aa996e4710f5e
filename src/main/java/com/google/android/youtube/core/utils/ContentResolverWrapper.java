package com.google.android.youtube.core.utils;

import android.content.ContentResolver;

/**
 * Holds the ContentResolver that request bodies are read through.
 */
public final class ContentResolverWrapper {

  final ContentResolver contentResolver;

  public ContentResolverWrapper(ContentResolver contentResolver) {
    this.contentResolver = Preconditions.checkNotNull(contentResolver,
        "contentResolver can't be null");
  }
}
