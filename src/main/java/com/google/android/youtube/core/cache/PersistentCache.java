/*
 * Keeps cache entries on disk, one file per request, each file holding the request's URI as a UTF
 * string followed by the serialized value. get, put and remove all find their file through
 * file(key), so keys must be GDataRequest instances, and two requests whose URIs give the same
 * Util.getUriKey share one file. removeMatching reads back only the stored URI, rebuilds a feed
 * request from it and deletes the files the matcher accepts. Read and write failures are logged
 * and become a miss or a dropped entry instead of being thrown.
 */
package com.google.android.youtube.core.cache;

import android.net.Uri;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.utils.RequestMatcher;
import com.google.android.youtube.core.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A cache on disk: one ".cache" file per request URI in the directory, holding the URI and the
 * serialized value. A value that can't be serialized is not kept.
 */
final class PersistentCache implements Cache {

  private final File directory;

  PersistentCache(String directory) {
    this.directory = new File(directory);
  }

  private File file(Object key) {
    return new File(directory, Util.getUriKey(((GDataRequest) key).uri) + ".cache");
  }

  @Override
  public Object get(Object key) {
    File file = file(key);
    if (!file.exists()) {
      return null;
    }
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
      // The stored URI is read and dropped so that the stream is positioned at the value; only
      // removeMatching uses it.
      in.readUTF();
      return in.readObject();
    } catch (IOException | ClassNotFoundException e) {
      L.warn("unreadable cache file " + file, e);
      return null;
    }
  }

  @Override
  public void put(Object key, Object value) {
    File file = file(key);
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
      out.writeUTF(((GDataRequest) key).uri.toString());
      out.writeObject(value);
    } catch (IOException e) {
      L.warn("could not write cache file " + file, e);
      // The partly written file is deleted so that a later get does not find a half-written entry.
      file.delete();
    }
  }

  @Override
  public void remove(Object key) {
    file(key).delete();
  }

  @Override
  public void removeMatching(RequestMatcher matcher) {
    File[] files = directory.listFiles();
    // listFiles returns null when the directory is missing or can't be listed, and the null check
    // turns that into an empty loop.
    for (int i = 0; files != null && i < files.length; i++) {
      if (files[i].getName().endsWith(".cache")) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(files[i]))) {
          // A file whose request the matcher rejects skips the delete below through continue.
          if (!matcher.matches(GDataRequests.getFeedRequest(Uri.parse(in.readUTF())))) {
            continue;
          }
        } catch (IOException e) {
          // An unreadable file falls through to the delete, so any removeMatching call also purges
          // corrupt entries.
          L.warn("unreadable cache file " + files[i], e);
        }
        files[i].delete();
      }
    }
  }
}
