/*
 * Walks the top-level boxes of the input, skipping each one until moov, which it reads whole into
 * a buffer. In moov it picks the first trak whose handler type is vide, or the first trak if none
 * is. It then steps through the chunk, sample-size, time-to-sample and sync-sample tables
 * together, one sample at a time. The result maps a second to a file offset in a TreeMap, keeping
 * only the first sync sample of each second. boxes() and box() find child boxes by slicing the
 * parent buffer, so every table read uses an absolute index within its payload.
 */
package com.google.android.youtube.core.player.mp4;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Reads the sample table of an MP4 or 3GP file (moov/trak/mdia/minf/stbl) and maps each whole
 * second of its video track to the byte offset of the first sync sample that starts in it.
 */
public final class SampleTableParser {

  /**
   * Four-character box types packed big-endian into an int, the same way readInt and getInt read
   * them.
   */
  private static final int MOOV = type("moov");
  private static final int TRAK = type("trak");
  private static final int MDIA = type("mdia");
  private static final int MDHD = type("mdhd");
  private static final int HDLR = type("hdlr");
  private static final int MINF = type("minf");
  private static final int STBL = type("stbl");
  private static final int STTS = type("stts");
  private static final int STSC = type("stsc");
  private static final int STSZ = type("stsz");
  private static final int STCO = type("stco");
  private static final int CO64 = type("co64");
  private static final int STSS = type("stss");
  private static final int VIDE = type("vide");

  /** A moov box larger than this is taken for a damaged file. */
  private static final int MAX_MOOV_SIZE = 16 << 20;

  private SampleTableParser() {
  }

  /**
   * Reads boxes from the start of the stream up to the end of moov. Throws IOException when the
   * stream ends first, e.g. while the file is still being downloaded, or when the boxes are bad.
   */
  public static SortedMap<Integer, Integer> parse(InputStream in) throws IOException {
    DataInputStream data = new DataInputStream(in);
    while (true) {
      // The size is an unsigned 32-bit value that includes the header; 1 means a 64-bit size
      // follows the type.
      long size = data.readInt() & 0xffffffffL;
      int type = data.readInt();
      int header = 8;
      if (size == 1) {
        size = data.readLong();
        header = 16;
      } else if (size == 0) {
        // the box runs to the end of the file, so no moov follows it
        throw new IOException("no moov box");
      }
      // A size smaller than its own header would make the skip go backwards.
      if (size < header || (type == MOOV && size - header > MAX_MOOV_SIZE)) {
        throw new IOException("bad box size " + size);
      }
      if (type == MOOV) {
        byte[] moov = new byte[(int) (size - header)];
        // readFully throws EOFException if the stream ends before the whole moov has arrived.
        data.readFully(moov);
        return parseMoov(ByteBuffer.wrap(moov));
      }
      // skip may return 0 before the stream ends; reading one byte tells a real end apart from a
      // stalled skip.
      for (long left = size - header; left > 0; ) {
        long skipped = data.skip(left);
        if (skipped <= 0) {
          if (data.read() < 0) {
            throw new EOFException();
          }
          skipped = 1;
        }
        left -= skipped;
      }
    }
  }

  private static SortedMap<Integer, Integer> parseMoov(ByteBuffer moov) throws IOException {
    ByteBuffer chosen = null;
    for (ByteBuffer trak : boxes(moov, TRAK)) {
      ByteBuffer mdia = box(trak, MDIA);
      if (chosen == null) {
        chosen = mdia;
      }
      // In the hdlr payload, version and flags sit at 0 and pre_defined at 4, so the handler type
      // is at 8.
      if (box(mdia, HDLR).getInt(8) == VIDE) {
        chosen = mdia;
        break;
      }
    }
    if (chosen == null) {
      throw new IOException("no track");
    }
    ByteBuffer mdhd = box(chosen, MDHD);
    // A version 1 mdhd has 64-bit creation and modification times, which moves the timescale from
    // offset 12 to offset 20.
    long timescale = mdhd.get(0) == 1 ? mdhd.getInt(20) : mdhd.getInt(12);
    ByteBuffer stbl = box(box(chosen, MINF), STBL);
    ByteBuffer stts = box(stbl, STTS);
    ByteBuffer stsc = box(stbl, STSC);
    ByteBuffer stsz = box(stbl, STSZ);
    // Without stss, every sample counts as a sync sample.
    ByteBuffer stss = boxes(stbl, STSS).isEmpty() ? null : box(stbl, STSS);
    // Chunk offsets come from stco or, when there is none, from co64 with 64-bit entries.
    boolean co64 = boxes(stbl, STCO).isEmpty();
    ByteBuffer stco = box(stbl, co64 ? CO64 : STCO);
    if (timescale <= 0) {
      throw new IOException("bad timescale");
    }

    SortedMap<Integer, Integer> offsets = new TreeMap<Integer, Integer>();
    // stsz holds the fixed sample size at 4 (0 means each size is listed from offset 12) and the
    // sample count at 8.
    int fixedSize = stsz.getInt(4);
    int sampleCount = stsz.getInt(8);
    int chunkCount = stco.getInt(4);
    int stscCount = stsc.getInt(4);
    int sttsCount = stts.getInt(4);
    int syncCount = stss == null ? 0 : stss.getInt(4);
    int sttsEntry = 0;
    // stts entries are (count, delta) pairs starting at offset 8; sttsLeft counts the samples left
    // in the current entry.
    int sttsLeft = sttsCount > 0 ? stts.getInt(8) : 0;
    int syncEntry = 0;
    int stscEntry = 0;
    long time = 0;
    int sample = 0;
    // Chunk numbers start at 1, as the stsc first-chunk fields do.
    for (int chunk = 1; chunk <= chunkCount && sample < sampleCount; chunk++) {
      // stsc entries are 12 bytes each (first chunk, samples per chunk, description index); the
      // loop moves to the last entry whose first chunk is at or below this chunk. Example: entries
      // starting at chunks 1 and 5 give chunks 1 to 4 the first entry's count.
      while (stscEntry + 1 < stscCount && stsc.getInt(8 + (stscEntry + 1) * 12) <= chunk) {
        stscEntry++;
      }
      int samplesInChunk = stsc.getInt(8 + stscEntry * 12 + 4);
      long offset = co64 ? stco.getLong(8 + (chunk - 1) * 8) : stco.getInt(8 + (chunk - 1) * 4) & 0xffffffffL;
      for (int i = 0; i < samplesInChunk && sample < sampleCount; i++, sample++) {
        // stss lists sample numbers from 1 in ascending order, so its pointer only moves forward
        // along with the sample loop.
        while (syncEntry < syncCount && stss.getInt(8 + syncEntry * 4) < sample + 1) {
          syncEntry++;
        }
        boolean sync = stss == null || (syncEntry < syncCount && stss.getInt(8 + syncEntry * 4) == sample + 1);
        // Example: timescale 600 and time 1500 give second 2.
        Integer second = (int) (time / timescale);
        if (sync && !offsets.containsKey(second)) {
          offsets.put(second, (int) offset);
        }
        // The next sample in the chunk starts right after this one.
        offset += fixedSize != 0 ? fixedSize : stsz.getInt(12 + sample * 4) & 0xffffffffL;
        // Moves to the next stts entry once this one is used up, passing over entries with a count
        // of zero.
        while (sttsLeft == 0 && sttsEntry + 1 < sttsCount) {
          sttsEntry++;
          sttsLeft = stts.getInt(8 + sttsEntry * 8);
        }
        // Once every stts entry is used up, time stops advancing.
        if (sttsLeft > 0) {
          time += stts.getInt(8 + sttsEntry * 8 + 4) & 0xffffffffL;
          sttsLeft--;
        }
      }
    }
    return offsets;
  }

  /** The payload of the first child box of the given type; IOException when there is none. */
  private static ByteBuffer box(ByteBuffer parent, int type) throws IOException {
    List<ByteBuffer> found = boxes(parent, type);
    if (found.isEmpty()) {
      throw new IOException("missing box " + type);
    }
    return found.get(0);
  }

  /** The payloads of every child box of the given type, in file order. */
  private static List<ByteBuffer> boxes(ByteBuffer parent, int type) throws IOException {
    List<ByteBuffer> found = new ArrayList<ByteBuffer>();
    int position = 0;
    // At least an 8-byte header must remain for another box.
    while (position + 8 <= parent.limit()) {
      long size = parent.getInt(position) & 0xffffffffL;
      int header = 8;
      if (size == 1) {
        size = parent.getLong(position + 8);
        header = 16;
      } else if (size == 0) {
        // Size 0 means the box runs to the end of its parent.
        size = parent.limit() - position;
      }
      if (size < header || position + size > parent.limit()) {
        throw new IOException("bad box size " + size);
      }
      if (parent.getInt(position + 4) == type) {
        // duplicate() and slice() give a view whose index 0 is the start of the payload, sharing
        // bytes with the parent.
        ByteBuffer payload = parent.duplicate();
        payload.limit((int) (position + size)).position(position + header);
        found.add(payload.slice());
      }
      position += (int) size;
    }
    return found;
  }

  private static int type(String name) {
    return (name.charAt(0) << 24) | (name.charAt(1) << 16) | (name.charAt(2) << 8) | name.charAt(3);
  }
}
