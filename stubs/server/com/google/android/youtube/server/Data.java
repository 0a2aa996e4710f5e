// Stand-in for the servers' storage: users, videos, playlists, comments and the rest, in memory.
package com.google.android.youtube.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data of the stand-in servers, seeded from one file of lines "kind|name=value|name=value...",
 * where # starts a comment. Times are written as an offset from the server's start, such as
 * age=3h (3 hours ago) or begins=+2h (in 2 hours); lists are comma separated. The callers hold the
 * lock of this object while they read or write it.
 */
final class Data {

  /** One record: the fields of its seed line, which writes change, and its time. */
  static class Rec {
    final Map<String, String> f;
    Instant when;

    Rec(Map<String, String> f, Instant when) {
      this.f = f;
      this.when = when;
    }

    String get(String name) {
      return f.get(name);
    }

    int num(String name) {
      return f.containsKey(name) ? Integer.parseInt(f.get(name)) : 0;
    }

    boolean is(String name) {
      return "yes".equals(f.get(name));
    }

    List<String> list(String name) {
      List<String> items = new ArrayList<String>();
      for (String item : f.getOrDefault(name, "").split(",")) {
        if (!item.trim().isEmpty()) {
          items.add(item.trim());
        }
      }
      return items;
    }
  }

  /** An account; username is missing until the account creates one. */
  static final class User extends Rec {
    /** Entries whose "video" is the video; favorites newest first, watch later in order added. */
    final List<Rec> favorites = new ArrayList<Rec>();
    final List<Rec> watchLater = new ArrayList<Rec>();
    /** Entries whose "user" is the channel's username. */
    final List<Rec> subscriptions = new ArrayList<Rec>();

    User(Map<String, String> f, Instant when) {
      super(f, when);
    }
  }

  static final class Video extends Rec {
    /** Each user's rating, true for a like. */
    final Map<String, Boolean> ratings = new HashMap<String, Boolean>();
    /** The media of an uploaded video, served as its only stream. */
    byte[] upload;

    Video(Map<String, String> f, Instant when) {
      super(f, when);
    }

    int likes(boolean like) {
      int count = num(like ? "likes" : "dislikes");
      for (boolean rating : ratings.values()) {
        count += rating == like ? 1 : 0;
      }
      return count;
    }
  }

  static final class Playlist extends Rec {
    final List<Rec> entries = new ArrayList<Rec>();

    Playlist(Map<String, String> f, Instant when) {
      super(f, when);
    }
  }

  final Instant started = Instant.now();
  final Map<String, User> users = new LinkedHashMap<String, User>();
  final Map<String, Video> videos = new LinkedHashMap<String, Video>();
  final Map<String, Playlist> playlists = new LinkedHashMap<String, Playlist>();
  /** Comments (id, video, author, text), newest first. */
  final List<Rec> comments = new ArrayList<Rec>();
  /** Activity (actor, action, video or user), newest first. */
  final List<Rec> events = new ArrayList<Rec>();
  /** Remote screens (id, name, code, video, state). */
  final Map<String, Rec> screens = new LinkedHashMap<String, Rec>();
  /** Per device, its paired screens' ids and the names it gave them. */
  final Map<String, Map<String, String>> pairings = new HashMap<String, Map<String, String>>();
  /** The read-only records by kind: category, caption, cue, artist, track, branding, ad, live. */
  final Map<String, List<Rec>> fixed = new HashMap<String, List<Rec>>();
  /** The stats pings received, as path and query. */
  final List<String> pings = new ArrayList<String>();
  private int serial;

  Data(Path seed) throws IOException {
    List<User> withLists = new ArrayList<User>();
    for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
      if (line.trim().isEmpty() || line.startsWith("#")) {
        continue;
      }
      String[] fields = line.split("\\|");
      Map<String, String> f = new LinkedHashMap<String, String>();
      for (int i = 1; i < fields.length; i++) {
        int eq = fields[i].indexOf('=');
        f.put(fields[i].substring(0, eq).trim(), fields[i].substring(eq + 1).trim());
      }
      Instant when = started.minus(offset(f.getOrDefault("age", "0m")))
          .plus(offset(f.getOrDefault("begins", "0m")));
      switch (fields[0]) {
        case "user":
          User user = new User(f, when);
          users.put(f.get("account"), user);
          withLists.add(user);
          break;
        case "video":
          videos.put(f.get("id"), new Video(f, when));
          event(f.get("owner"), "video_uploaded", f.get("id"), null, when);
          break;
        case "playlist":
          Playlist playlist = new Playlist(f, when);
          playlists.put(f.get("id"), playlist);
          for (String video : playlist.list("videos")) {
            playlist.entries.add(entry("video", video));
          }
          break;
        case "comment":
          comment(f.get("video"), f.get("author"), f.get("text"), when);
          break;
        case "screen":
          f.put("state", "ENDED");
          screens.put(f.get("id"), new Rec(f, when));
          break;
        default:
          fixed.computeIfAbsent(fields[0], k -> new ArrayList<Rec>()).add(new Rec(f, when));
      }
    }
    Instant dayAgo = started.minus(Duration.ofDays(1));
    for (User user : withLists) {
      for (String video : user.list("favorites")) {
        user.favorites.add(entry("video", video));
        event(user.get("username"), "video_favorited", video, null, dayAgo);
      }
      for (String video : user.list("later")) {
        user.watchLater.add(entry("video", video));
      }
      for (String channel : user.list("subscriptions")) {
        user.subscriptions.add(entry("user", channel));
        event(user.get("username"), "user_subscription_added", null, channel, dayAgo);
      }
    }
    Collections.sort(events, (a, b) -> b.when.compareTo(a.when));
    Collections.sort(comments, (a, b) -> b.when.compareTo(a.when));
  }

  /** "3h", "+2h", "-30m" or "4d" as a duration. */
  private static Duration offset(String value) {
    long amount = Long.parseLong(value.substring(0, value.length() - 1).replace("+", ""));
    switch (value.charAt(value.length() - 1)) {
      case 'd':
        return Duration.ofDays(amount);
      case 'h':
        return Duration.ofHours(amount);
      default:
        return Duration.ofMinutes(amount);
    }
  }

  String newId(String prefix) {
    return prefix + (++serial);
  }

  /** A list entry with its own id, pointing at a video or a user. */
  Rec entry(String name, String value) {
    Map<String, String> f = new HashMap<String, String>();
    f.put("id", newId("E"));
    f.put(name, value);
    return new Rec(f, Instant.now());
  }

  Rec comment(String video, String author, String text, Instant when) {
    Map<String, String> f = new HashMap<String, String>();
    f.put("id", newId("C"));
    f.put("video", video);
    f.put("author", author);
    f.put("text", text);
    Rec comment = new Rec(f, when);
    comments.add(0, comment);
    event(author, "video_commented", video, null, when);
    return comment;
  }

  /** Records what a user did, with the video or the user that it was done to. */
  void event(String actor, String action, String video, String user, Instant when) {
    Map<String, String> f = new HashMap<String, String>();
    f.put("actor", actor);
    f.put("action", action);
    f.put(video != null ? "video" : "user", video != null ? video : user);
    events.add(0, new Rec(f, when));
  }

  List<Rec> fixed(String kind) {
    return fixed.getOrDefault(kind, Collections.<Rec>emptyList());
  }

  /** The first read-only record of the kind whose field has the value, or null. */
  Rec find(String kind, String name, String value) {
    for (Rec rec : fixed(kind)) {
      if (value != null && value.equals(rec.get(name))) {
        return rec;
      }
    }
    return null;
  }

  User byToken(String token) {
    for (User user : users.values()) {
      if (user.get("token").equals(token)) {
        return user;
      }
    }
    return null;
  }

  User byName(String username) {
    for (User user : users.values()) {
      String name = user.get("username");
      if (name != null && name.toLowerCase(Locale.US).equals(username.toLowerCase(Locale.US))) {
        return user;
      }
    }
    return null;
  }

  /** Deletes a video and everything that points at it. */
  void delete(Video video) {
    String id = video.get("id");
    videos.remove(id);
    for (User user : users.values()) {
      user.favorites.removeIf(e -> id.equals(e.get("video")));
      user.watchLater.removeIf(e -> id.equals(e.get("video")));
    }
    for (Playlist playlist : playlists.values()) {
      playlist.entries.removeIf(e -> id.equals(e.get("video")));
    }
    comments.removeIf(c -> id.equals(c.get("video")));
    events.removeIf(e -> id.equals(e.get("video")));
  }
}
