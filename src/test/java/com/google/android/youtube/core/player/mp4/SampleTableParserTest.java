/*
 * Builds a small MP4 in memory and checks two things: SampleTableParser.parse maps each whole
 * second of the video track to the file offset of that second's first sync sample, and a stream
 * that ends inside moov fails with IOException. Every box comes from box, full, ints and type.
 * These write a big-endian size that counts the 8-byte header, then a four-character type, then
 * the payload, and concat joins the parts in order. The audio track sits before the video track,
 * so the parser has to pass over it. Since moov comes last, trimming the file's tail always cuts
 * into it.
 */
package com.google.android.youtube.core.player.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.SortedMap;
import java.util.TreeMap;

public class SampleTableParserTest {

  /**
   * ftyp, an mdat of four video samples (100, 200, 300 and 400 bytes, 600 ms each, two chunks,
   * sync samples 1 and 3), then moov with an audio track before the video track.
   */
  public static byte[] smallMp4() {
    byte[] ftyp = box("ftyp", ints(type("isom"), 0));
    // The mdat payload starts after the 16-byte ftyp and mdat's own 8-byte header, at 24. stco
    // puts chunk 1 there and chunk 2 at 24 + 100 + 200 = 324, since stsc packs two samples per
    // chunk.
    int mdatStart = ftyp.length + 8;
    // The 1000 zero bytes hold exactly the four samples: 100 + 200 + 300 + 400.
    byte[] mdat = box("mdat", new byte[1000]);
    byte[] audio = box("trak", box("mdia", full("hdlr", 0, type("soun"))));
    byte[] stbl = box("stbl",
        full("stts", 1, 4, 600),
        full("stsc", 1, 1, 2, 1),
        full("stsz", 0, 4, 100, 200, 300, 400),
        full("stco", 2, mdatStart, mdatStart + 300),
        full("stss", 2, 1, 3));
    byte[] video = box("trak", box("mdia",
        full("mdhd", 0, 0, 1000, 2400, 0),
        full("hdlr", 0, type("vide")),
        box("minf", stbl)));
    return concat(ftyp, mdat, box("moov", audio, video));
  }

  @Test
  public void mapsEachSecondToItsFirstSyncSampleOfTheVideoTrack() throws IOException {
    byte[] mp4 = smallMp4();
    SortedMap<Integer, Integer> expected = new TreeMap<Integer, Integer>();
    // With 1000 ticks a second and 600 ticks per sample, samples start at 0, 600, 1200 and 1800
    // ms. Second 0 maps to sync sample 1 at offset 24, and second 1 maps to sync sample 3, which
    // starts at 1200 ms, at offset 324.
    expected.put(0, 24);
    expected.put(1, 324);
    assertEquals(expected, SampleTableParser.parse(new ByteArrayInputStream(mp4)));
  }

  @Test
  public void aFileCutBeforeTheEndOfMoovIsNotReadYet() {
    byte[] mp4 = smallMp4();
    try {
      SampleTableParser.parse(new ByteArrayInputStream(Arrays.copyOf(mp4, mp4.length - 10)));
      fail();
    } catch (IOException expected) {
      // the player tries again once more of the file is downloaded
    }
  }

  static int type(String name) {
    // getInt reads the first four bytes big-endian, so the name must have at least four bytes.
    return ByteBuffer.wrap(name.getBytes()).getInt();
  }

  static byte[] ints(int... values) {
    ByteBuffer buffer = ByteBuffer.allocate(values.length * 4);
    for (int value : values) {
      buffer.putInt(value);
    }
    return buffer.array();
  }

  /** A full box: version and flags 0, then the values. */
  static byte[] full(String type, int... values) {
    return box(type, ints(0), ints(values));
  }

  static byte[] box(String type, byte[]... payload) {
    byte[] content = concat(payload);
    return concat(ints(content.length + 8, type(type)), content);
  }

  static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] part : parts) {
      out.write(part, 0, part.length);
    }
    return out.toByteArray();
  }
}
