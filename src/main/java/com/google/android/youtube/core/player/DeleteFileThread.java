/*
 * Deletes one buffer file on the thread started by BufferingMediaPlayer.deleteBufferFile; the
 * result of the delete is ignored.
 */
package com.google.android.youtube.core.player;

import com.google.android.youtube.core.L;

import java.io.File;

final class DeleteFileThread extends Thread {
  final BufferingMediaPlayer player;
  final String path;

  DeleteFileThread(BufferingMediaPlayer player, String path) {
    super();
    this.player = player;
    this.path = path;
  }

  @Override
  public void run() {
    File f = new File(path);
    f.delete();
    L.debug();
  }
}
