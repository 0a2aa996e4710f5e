/*
 * Deletes, once per BufferingMediaPlayer class load, the files in the JVM temp directory accepted
 * by TempFileFilter; a null listing is skipped.
 */
package com.google.android.youtube.core.player;

import java.io.File;

final class TempFileCleaner extends Thread {

  @Override
  public void run() {
    File tmp = new File(System.getProperty("java.io.tmpdir"));
    String[] expiredFile = tmp.list(new TempFileFilter(this));
    if (expiredFile != null) {
      for (String file : expiredFile) {
        new File(tmp, file).delete();
      }
    }
  }

}
