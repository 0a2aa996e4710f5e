// Stand-in for the stream files: builds a small MP4 (or 3GP) of one video track, moov before mdat.
package com.google.android.youtube.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * An MP4 file: ftyp, then moov (mvhd, trak/tkhd, mdia with mdhd, hdlr "vide" and minf/stbl with
 * stsd, stts, stsc, stsz, stco and stss), then mdat. The track has two samples a second on a
 * timescale of 1000, one chunk a second, and a sync sample (twice the size of the others) at the
 * start of each second, so the sample table maps every second to its own byte offset.
 */
final class Mp4 {

  private static final int FPS = 2;
  private static final int TIMESCALE = 1000;

  private Mp4() {
  }

  static byte[] build(int seconds, int sampleSize, boolean threeGp) {
    seconds = Math.max(1, seconds);
    int samples = seconds * FPS;
    int[] sizes = new int[samples];
    int[] syncs = new int[seconds];
    int total = 0;
    for (int i = 0; i < samples; i++) {
      sizes[i] = i % FPS == 0 ? 2 * sampleSize : sampleSize;
      total += sizes[i];
    }
    for (int i = 0; i < seconds; i++) {
      syncs[i] = i * FPS + 1;
    }
    byte[] ftyp = box("ftyp", ints(type(threeGp ? "3gp4" : "isom"), 0, type("isom"),
        type(threeGp ? "3gp4" : "mp41")));
    int[] offsets = new int[seconds];
    // the offsets don't change the size of moov, so it is built once to learn where mdat starts
    int position = ftyp.length + moov(seconds, sizes, syncs, offsets).length + 8;
    for (int chunk = 0; chunk < seconds; chunk++) {
      offsets[chunk] = position;
      for (int i = 0; i < FPS; i++) {
        position += sizes[chunk * FPS + i];
      }
    }
    byte[] media = new byte[total];
    for (int i = 0; i < total; i++) {
      media[i] = (byte) (i * 31 + i / 997);
    }
    return concat(ftyp, moov(seconds, sizes, syncs, offsets), box("mdat", media));
  }

  private static byte[] moov(int seconds, int[] sizes, int[] syncs, int[] offsets) {
    int duration = seconds * TIMESCALE;
    int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
    byte[] mvhd = full("mvhd", 0, ints(0, 0, TIMESCALE, duration, 0x10000, 0x01000000, 0, 0),
        ints(matrix), new byte[24], ints(2));
    byte[] tkhd = full("tkhd", 3, ints(0, 0, 1, 0, duration, 0, 0, 0, 0), ints(matrix),
        ints(320 << 16, 240 << 16));
    byte[] mdhd = full("mdhd", 0, ints(0, 0, TIMESCALE, duration, 0x55c40000));
    byte[] hdlr = full("hdlr", 0, ints(0, type("vide"), 0, 0, 0), "Video\0".getBytes());
    int[] sizeTable = new int[sizes.length + 2];
    sizeTable[1] = sizes.length;
    System.arraycopy(sizes, 0, sizeTable, 2, sizes.length);
    byte[] stbl = box("stbl",
        full("stsd", 0, ints(0)),
        full("stts", 0, ints(1, sizes.length, TIMESCALE / FPS)),
        full("stsc", 0, ints(1, 1, FPS, 1)),
        full("stsz", 0, ints(sizeTable)),
        full("stco", 0, ints(offsets.length), ints(offsets)),
        full("stss", 0, ints(syncs.length), ints(syncs)));
    byte[] minf = box("minf", full("vmhd", 1, new byte[8]), stbl);
    return box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
  }

  private static int type(String name) {
    return ByteBuffer.wrap(name.getBytes()).getInt();
  }

  private static byte[] ints(int... values) {
    ByteBuffer buffer = ByteBuffer.allocate(values.length * 4);
    for (int value : values) {
      buffer.putInt(value);
    }
    return buffer.array();
  }

  /** A full box: version 0 and the flags, then the payload. */
  private static byte[] full(String type, int flags, byte[]... payload) {
    return box(type, ints(flags), concat(payload));
  }

  private static byte[] box(String type, byte[]... payload) {
    byte[] content = concat(payload);
    return concat(ints(content.length + 8, type(type)), content);
  }

  private static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] part : parts) {
      out.write(part, 0, part.length);
    }
    return out.toByteArray();
  }
}
