/*
 * Runnable that trims one cache directory when an executor runs it; the constructor only stores
 * its arguments.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.utils.Util;

final class CacheCleanupTask implements Runnable
{

  final GDataCacheLoader owner;
  final String path;
  final String suffix;
  final long maxSize;

  CacheCleanupTask(GDataCacheLoader loader, String cachePath, String suffix, long maxSize)
  {
    this.owner = loader;
    this.path = cachePath;
    this.suffix = suffix;
    this.maxSize = maxSize;
  }

  @Override
  public final void run()
  {
    // All work happens here, on the executor's thread: the stored directory, file suffix and size
    // limit go to Util.trimCacheDirectory.
    Util.trimCacheDirectory(path, suffix, maxSize);
  }

}
