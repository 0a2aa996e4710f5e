/*
 * Parses the MP4 sample table from the partly downloaded buffer file into the player's offsetMap,
 * on its own thread started by onBufferProgress. A successful parse sets minBufferedBytes to the
 * offset for bufferFullMillis and posts WHAT_FINISH_PREPARE if that much is already downloaded.
 */
package com.google.android.youtube.core.player;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.player.mp4.SampleTableParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

final class OffsetsLoader extends Thread {
  final BufferingMediaPlayer player;

  OffsetsLoader(BufferingMediaPlayer player) {
    super();
    this.player = player;
  }

  @Override
  public void run() {
    try {
      InputStream is = new FileInputStream(player.bufferFilePath);
      try {
        player.offsetMap.set(SampleTableParser.parse(is));
      } finally {
        is.close();
      }
      player.minBufferedBytes.set(player.offsetForTime(player.bufferFullMillis));
      if (player.downloadedBytes < player.minBufferedBytes.get()) {
        L.warn("loaded offsets, will prepare at offset " + player.minBufferedBytes.get());
      } else {
        // Done buffering.
        L.warn();
        player.handler.sendEmptyMessage(BufferingMediaPlayer.WHAT_FINISH_PREPARE);
      }
    } catch (IOException ex) {
      player.offsetMap.set(null);
      // A failed parse clears the map and asks for 256 KB more data before the next attempt.
      player.minBufferedBytes.addAndGet(1 << 18);
      L.info("failed to read offsets, will retry");
    } finally {
      // Cleared on both success and failure, so onBufferProgress can start another loader.
      player.offsetsLoading.set(false);
    }
  }
}
