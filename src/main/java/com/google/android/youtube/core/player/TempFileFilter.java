/*
 * Accepts ".tmp" names starting with "awf" but not with this class load's tempFilePrefix, so
 * buffer files still in use here are kept.
 */
package com.google.android.youtube.core.player;

import java.io.File;
import java.io.FilenameFilter;

final class TempFileFilter implements FilenameFilter {
  final TempFileCleaner owner;

  TempFileFilter(TempFileCleaner owner) {
    this.owner = owner;
  }

  @Override
  public boolean accept(File dir, String filename) {
    return filename.startsWith("awf") && !filename.startsWith(BufferingMediaPlayer.tempFilePrefix)
        && filename.endsWith(".tmp");
  }
}
