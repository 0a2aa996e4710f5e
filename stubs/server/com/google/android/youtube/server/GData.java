// Stand-in for the GData API: the Atom feeds, entries and writes under /feeds/api, and the categories.
package com.google.android.youtube.server;

import com.google.android.youtube.server.Data.Playlist;
import com.google.android.youtube.server.Data.Rec;
import com.google.android.youtube.server.Data.User;
import com.google.android.youtube.server.Data.Video;
import com.google.android.youtube.server.StandInServer.Failure;
import com.google.android.youtube.server.StandInServer.Reply;
import com.google.android.youtube.server.StandInServer.Request;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToIntFunction;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The GData API (version 2) as the app's requests and parsers speak it. Feeds page with
 * start-index and max-results (25 by default) and link to their next page. Writes need an
 * Authorization header ("GoogleLogin auth=TOKEN" or "Bearer TOKEN") of a known token, else 401;
 * an account without a username gets 403 with the error code signup_required. The entries of the
 * signed-in user's own lists (uploads, favorites, watch_later, playlists, subscriptions) carry edit
 * links /feeds/api/users/default/{list}/{entry id}; a playlist's entries carry {playlist URI}/{entry
 * id}; an edit link answers GET, and DELETE (or PUT, for an upload) by its owner.
 *
 * <p>Upload (POST /feeds/api/users/default/uploads): a body of Content-Type
 * {@code multipart/related; boundary=B} with two parts, each with its own headers and a blank
 * line: first the Atom entry (Content-Type application/atom+xml) with title, content (the
 * description) and a category whose term is public, unlisted or private (another known category
 * term sets the video's category), then the media (any video Content-Type). The answer is 201 with
 * the new video's entry; its one stream (format 18) serves the uploaded bytes.
 */
final class GData {

  private static final String SCHEMA = "http://gdata.youtube.com/schemas/2007";
  private static final String[] NAMESPACES = {"xmlns", "http://www.w3.org/2005/Atom",
      "xmlns:media", "http://search.yahoo.com/mrss/", "xmlns:yt", SCHEMA,
      "xmlns:gd", "http://schemas.google.com/g/2005",
      "xmlns:openSearch", "http://a9.com/-/spec/opensearch/1.1/",
      "xmlns:app", "http://www.w3.org/2007/app"};
  private static final DateTimeFormatter DATE =
      DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
  private static final List<String> PRIVACY = Arrays.asList("public", "unlisted", "private");
  /** Thumbnail names and sizes. */
  private static final String[][] THUMBNAILS = {{"default", "120", "90"},
      {"mqdefault", "320", "180"}, {"hqdefault", "480", "360"}};

  private final Data data;
  private final String base;

  GData(Data data, String base) {
    this.data = data;
    this.base = base;
  }

  /** A request under /feeds/api; path holds the segments after it. */
  Reply feeds(Request r, List<String> path) {
    int n = path.size();
    switch (path.get(0) + "/" + n) {
      case "videos/1":
        return videoFeed(r, "Videos", search(r));
      case "videos/2":
        return r.is("GET") ? atom(200, videoEntry(new Xml(), r, video(r, path.get(1)), null, null))
            : null;
      case "videos/3":
        return videoPart(r, video(r, path.get(1)), path.get(2));
      case "standardfeeds/2":
        return videoFeed(r, path.get(1), standard(r, path.get(1)));
      case "live/3":
        return atom(200, liveEntry(new Xml(), r, fixed("live", path.get(2))));
      case "playlists/2":
      case "playlists/3":
        return playlist(r, path);
      case "suggest/2":
        return suggestions(r.param("hint"));
      default:
        return path.get(0).equals("users") && n >= 2 ? users(r, path) : null;
    }
  }

  /** The categories document. */
  Reply categories() {
    Xml x = new Xml().open("app:categories", "xmlns:app", "http://www.w3.org/2007/app",
        "xmlns:atom", "http://www.w3.org/2005/Atom", "xmlns:yt", SCHEMA, "fixed", "yes",
        "scheme", SCHEMA + "/categories.cat");
    for (Rec category : data.fixed("category")) {
      x.open("atom:category", "term", category.get("term"), "label", category.get("label"));
      if (category.get("regions") != null) {
        x.empty("yt:browsable", "regions", category.get("regions"));
      }
      if (category.is("deprecated")) {
        x.empty("yt:deprecated");
      }
      x.close();
    }
    return new Reply(200, "application/atomcat+xml; charset=UTF-8", x.toString());
  }

  private Reply videoPart(Request r, Video video, String part) {
    String id = video.get("id");
    if (part.equals("related") && r.is("GET")) {
      return videoFeed(r, "Videos related to " + video.get("title"), related(video));
    } else if (part.equals("ratings") && r.is("POST")) {
      String username = writer(r, null).get("username");
      List<String> terms = terms(parse(r));
      if (!terms.contains("like") && !terms.contains("dislike")) {
        throw new Failure(400, "invalid_value");
      }
      video.ratings.put(username, terms.contains("like"));
      data.event(username, "video_rated", id, null, Instant.now());
      return atom(201, videoEntry(new Xml(), r, video, null, null));
    } else if (!part.equals("comments")) {
      return null;
    }
    String uri = api("videos/" + id + "/comments");
    if (r.is("POST")) {
      String username = writer(r, null).get("username");
      String text = text(parse(r), "content");
      if (text == null || text.isEmpty()) {
        throw new Failure(400, "invalid_value");
      }
      return atom(201, comment(new Xml(), data.comment(id, username, text, Instant.now()), uri));
    }
    List<Rec> comments = new ArrayList<Rec>();
    for (Rec comment : data.comments) {
      if (id.equals(comment.get("video"))) {
        comments.add(comment);
      }
    }
    Xml x = feed(r, "Comments on " + video.get("title"), comments.size(), null);
    for (Rec comment : page(r, comments)) {
      comment(x, comment, uri);
    }
    return atom(200, x);
  }

  private Reply users(Request r, List<String> path) {
    String name = path.get(1);
    User user = name.equals("default") ? r.auth() : data.byName(name);
    if (user == null) {
      throw new Failure(404, "user_not_found");
    }
    boolean self = user == r.user;
    if (path.size() == 2) {
      return r.is("PUT") ? createUsername(r) : r.is("GET") ? atom(200, profile(user)) : null;
    }
    String feed = path.get(2);
    if (feed.equals("branding") && path.size() == 3) {
      Rec branding = data.find("branding", "user", user.get("username"));
      if (branding == null) {
        throw new Failure(404, "no_branding");
      }
      Xml x = entry(new Xml()).text("id", api("users/" + user.get("username") + "/branding"));
      x.empty("link", "rel", SCHEMA + "#banner", "href",
          base + "/images/banner/" + user.get("username") + ".png");
      x.empty("link", "rel", SCHEMA + "#banner.target", "href",
          base + "/user/" + user.get("username"));
      return atom(200, x.text("yt:playlistId", branding.get("playlist")));
    }
    if (user.get("username") == null) {
      throw new Failure(403, "signup_required");
    }
    String username = user.get("username");
    String entry = path.size() > 3 ? path.get(3) : null;
    String editBase = self ? api("users/default/" + feed) : null;
    String feedUri = api("users/" + username + "/" + feed);
    if (feed.equals("watch_later") && !self) {
      throw new Failure(r.user == null ? 401 : 403, "private_list");
    }
    switch (feed + "/" + path.size()) {
      case "uploads/3":
        if (r.is("POST")) {
          return upload(r, writer(r, user));
        }
        List<Video> uploads = new ArrayList<Video>();
        for (Video video : data.videos.values()) {
          if (username.equals(video.get("owner")) && (self || listed(video))) {
            uploads.add(video);
          }
        }
        uploads.sort((a, b) -> b.when.compareTo(a.when));
        return videoFeed(r, "Uploads by " + username, uploads);
      case "uploads/4":
        Video video = data.videos.get(entry);
        if (video == null || !username.equals(video.get("owner")) || !visible(r, video)) {
          throw new Failure(404, "not_found");
        }
        if (!r.is("GET")) {
          writer(r, user);
        }
        if (r.is("DELETE")) {
          data.delete(video);
          return new Reply(200, null, "");
        } else if (r.is("PUT")) {
          edit(video, parse(r));
        }
        return atom(200, videoEntry(new Xml(), r, video, null, null));
      case "favorites/3":
      case "watch_later/3":
        List<Rec> list = feed.equals("favorites") ? user.favorites : user.watchLater;
        if (r.is("POST")) {
          writer(r, user);
          Video added = data.videos.get(text(parse(r), "id"));
          if (added == null || !visible(r, added)) {
            throw new Failure(404, "video_not_found");
          }
          for (Rec e : list) {
            if (added.get("id").equals(e.get("video"))) {
              throw new Failure(400, "duplicate");
            }
          }
          Rec e = data.entry("video", added.get("id"));
          if (feed.equals("favorites")) {
            list.add(0, e);
            data.event(username, "video_favorited", added.get("id"), null, e.when);
          } else {
            list.add(e);
          }
          return atom(201, videoEntry(new Xml(), r, added, feedUri + "/" + e.get("id"),
              editBase + "/" + e.get("id")));
        }
        return listFeed(r, feed.equals("favorites") ? "Favorites of " + username : "Watch Later",
            username, list, feedUri, editBase, null);
      case "favorites/4":
      case "watch_later/4":
      case "subscriptions/4":
        List<Rec> entries = feed.equals("favorites") ? user.favorites
            : feed.equals("watch_later") ? user.watchLater : user.subscriptions;
        Rec found = find(entries, entry);
        if (r.is("DELETE")) {
          writer(r, user);
          entries.remove(found);
          return new Reply(200, null, "");
        } else if (!r.is("GET")) {
          return null;
        } else if (feed.equals("subscriptions")) {
          return atom(200, subscription(new Xml(), found, feedUri, editBase));
        }
        return atom(200, videoEntry(new Xml(), r, video(r, found.get("video")),
            feedUri + "/" + entry, editBase == null ? null : editBase + "/" + entry));
      case "playlists/3":
        if (r.is("POST")) {
          writer(r, user);
          Document body = parse(r);
          String title = text(body, "title");
          if (title == null || title.isEmpty()) {
            throw new Failure(400, "invalid_value");
          }
          Map<String, String> f = new LinkedHashMap<String, String>();
          f.put("id", data.newId("PL"));
          f.put("owner", username);
          f.put("title", title);
          f.put("private", terms(body).contains("private") ? "yes" : "no");
          Playlist created = new Playlist(f, Instant.now());
          data.playlists.put(f.get("id"), created);
          return atom(201, playlistEntry(new Xml(), created, editBase));
        }
        List<Playlist> playlists = new ArrayList<Playlist>();
        for (Playlist playlist : data.playlists.values()) {
          if (username.equals(playlist.get("owner")) && (self || !playlist.is("private"))) {
            playlists.add(playlist);
          }
        }
        Xml x = feed(r, "Playlists of " + username, playlists.size(), null);
        for (Playlist playlist : page(r, playlists)) {
          playlistEntry(x, playlist, editBase);
        }
        return atom(200, x);
      case "playlists/4":
        Playlist playlist = data.playlists.get(entry);
        if (playlist == null || !username.equals(playlist.get("owner"))) {
          throw new Failure(404, "playlist_not_found");
        }
        if (r.is("DELETE")) {
          writer(r, user);
          data.playlists.remove(entry);
          return new Reply(200, null, "");
        }
        return playlist(r, Arrays.asList("playlists", entry));
      case "subscriptions/3":
        if (r.is("POST")) {
          writer(r, user);
          String channel = text(parse(r), "title");
          User target = channel == null ? null : data.byName(channel);
          if (target == null) {
            throw new Failure(404, "user_not_found");
          }
          for (Rec e : user.subscriptions) {
            if (target.get("username").equals(e.get("user"))) {
              throw new Failure(400, "duplicate");
            }
          }
          if (target == user) {
            throw new Failure(400, "invalid_value");
          }
          Rec e = data.entry("user", target.get("username"));
          user.subscriptions.add(0, e);
          data.event(username, "user_subscription_added", null, target.get("username"), e.when);
          return atom(201, subscription(new Xml(), e, feedUri, editBase));
        }
        Xml subscriptions = feed(r, "Subscriptions of " + username, user.subscriptions.size(), null);
        for (Rec e : page(r, user.subscriptions)) {
          subscription(subscriptions, e, feedUri, editBase);
        }
        return atom(200, subscriptions);
      case "events/3":
        List<Rec> events = new ArrayList<Rec>();
        for (Rec event : data.events) {
          Video target = data.videos.get(event.get("video"));
          if (username.equals(event.get("actor"))
              && (target != null ? listed(target) : data.byName(event.get("user")) != null)) {
            events.add(event);
          }
        }
        Xml activity = feed(r, "Activity of " + username, events.size(), null);
        for (Rec event : page(r, events)) {
          entry(activity).text("updated", date(event.when))
              .empty("category", "scheme", SCHEMA + "/userevents.cat", "term", event.get("action"))
              .text("title", username + " " + event.get("action"))
              .open("author").text("name", username).close();
          if (event.get("video") != null) {
            activity.empty("link", "rel", SCHEMA + "#video", "href",
                api("videos/" + event.get("video"))).text("yt:videoid", event.get("video"));
          } else {
            activity.text("yt:username", event.get("user"), "display",
                data.byName(event.get("user")).get("display"));
          }
          activity.close();
        }
        return atom(200, activity);
      default:
        return null;
    }
  }

  /** A playlist's feed: its header, then its videos; or a write to it. */
  private Reply playlist(Request r, List<String> path) {
    Playlist playlist = data.playlists.get(path.get(1));
    if (playlist == null) {
      throw new Failure(404, "playlist_not_found");
    }
    String owner = playlist.get("owner");
    boolean self = r.user != null && owner.equals(r.user.get("username"));
    if (playlist.is("private") && !self) {
      throw new Failure(403, "private_playlist");
    }
    String uri = api("playlists/" + playlist.get("id"));
    if (path.size() == 3) {
      Rec found = find(playlist.entries, path.get(2));
      String entryUri = uri + "/" + path.get(2);
      if (r.is("GET")) {
        return atom(200, videoEntry(new Xml(), r, video(r, found.get("video")), entryUri, entryUri));
      } else if (!r.is("DELETE")) {
        return null;
      }
      writer(r, data.byName(owner));
      playlist.entries.remove(found);
      return new Reply(200, null, "");
    } else if (r.is("POST")) {
      writer(r, data.byName(owner));
      Video video = data.videos.get(text(parse(r), "id"));
      if (video == null || !visible(r, video)) {
        throw new Failure(404, "video_not_found");
      }
      Rec e = data.entry("video", video.get("id"));
      playlist.entries.add(e);
      String entryUri = uri + "/" + e.get("id");
      return atom(201, videoEntry(new Xml(), r, video, entryUri, entryUri));
    }
    return listFeed(r, playlist.get("title"), owner, playlist.entries, uri, uri, playlist);
  }

  /**
   * A feed of a list's videos, each entry with its own id and edit link (none without an edit
   * base). A playlist's feed head also says what the playlist is.
   */
  private Reply listFeed(Request r, String title, String owner, List<Rec> list, String feedUri,
      String editBase, Playlist playlist) {
    List<Rec> shown = new ArrayList<Rec>();
    for (Rec e : list) {
      Video video = data.videos.get(e.get("video"));
      if (video != null && visible(r, video)) {
        shown.add(e);
      }
    }
    Xml x = feed(r, title, shown.size(), feedUri);
    x.open("author").text("name", owner).close();
    if (playlist != null) {
      x.text("subtitle", playlist.get("summary")).text("yt:playlistId", playlist.get("id"));
      if (r.user != null && owner.equals(r.user.get("username"))) {
        x.empty("link", "rel", "edit", "href",
            api("users/default/playlists/" + playlist.get("id")));
      }
    }
    for (Rec e : page(r, shown)) {
      videoEntry(x, r, data.videos.get(e.get("video")), feedUri + "/" + e.get("id"),
          editBase == null ? null : editBase + "/" + e.get("id"));
    }
    return atom(200, x);
  }

  private Xml playlistEntry(Xml x, Playlist playlist, String editBase) {
    String id = playlist.get("id");
    entry(x).text("id", api("users/" + playlist.get("owner") + "/playlists/" + id))
        .text("published", date(playlist.when)).text("updated", date(playlist.when))
        .text("title", playlist.get("title")).text("summary", playlist.get("summary"))
        .empty("content", "type", "application/atom+xml;type=feed", "src", api("playlists/" + id))
        .open("author").text("name", playlist.get("owner")).close()
        .text("yt:countHint", playlist.entries.size()).text("yt:playlistId", id);
    if (editBase != null) {
      x.empty("link", "rel", "edit", "href", editBase + "/" + id);
    }
    if (playlist.is("private")) {
      x.empty("yt:private");
    }
    return x.close();
  }

  private Xml subscription(Xml x, Rec e, String feedUri, String editBase) {
    User channel = data.byName(e.get("user"));
    String name = channel.get("username");
    int uploads = 0;
    for (Video video : data.videos.values()) {
      uploads += name.equals(video.get("owner")) && listed(video) ? 1 : 0;
    }
    entry(x).text("id", feedUri + "/" + e.get("id")).text("published", date(e.when))
        .empty("category", "scheme", SCHEMA + "/subscriptiontypes.cat", "term", "channel")
        .text("title", name)
        .empty("content", "type", "application/atom+xml;type=feed", "src",
            api("users/" + name + "/uploads"))
        .text("yt:username", name, "display", channel.get("display"))
        .text("yt:countHint", uploads)
        .empty("media:thumbnail", "url", base + "/images/user/" + name + ".png");
    if (editBase != null) {
      x.empty("link", "rel", "edit", "href", editBase + "/" + e.get("id"));
    }
    return x.close();
  }

  private Xml comment(Xml x, Rec comment, String feedUri) {
    String text = comment.get("text");
    return entry(x).text("id", feedUri + "/" + comment.get("id"))
        .text("published", date(comment.when)).text("updated", date(comment.when))
        .text("title", text.length() > 40 ? text.substring(0, 40) + "..." : text)
        .text("content", text).open("author").text("name", comment.get("author")).close()
        .close();
  }

  private Xml profile(User user) {
    String username = user.get("username");
    Xml x = entry(new Xml()).text("id", api("users/" + (username != null ? username : "default")))
        .text("title", user.get("display"));
    if (username == null) {
      x.empty("yt:incomplete");
    } else {
      x.open("author").text("name", username).close()
          .text("yt:username", username, "display", user.get("display"));
    }
    int subscribers = 0;
    int uploads = 0;
    int views = 0;
    for (User other : data.users.values()) {
      for (Rec e : other.subscriptions) {
        subscribers += username != null && username.equals(e.get("user")) ? 1 : 0;
      }
    }
    for (Video video : data.videos.values()) {
      if (username != null && username.equals(video.get("owner")) && listed(video)) {
        uploads++;
        views += video.num("views");
      }
    }
    x.text("yt:age", user.get("age"))
        .empty("media:thumbnail", "url", base + "/images/user/"
            + (username != null ? username : user.get("account")) + ".png")
        .empty("yt:statistics", "subscriberCount", String.valueOf(subscribers),
            "totalUploadViews", String.valueOf(views));
    if (username != null) {
      for (String feed : new String[] {"uploads", "favorites", "playlists", "subscriptions"}) {
        x.empty("gd:feedLink", "rel", SCHEMA + "#user." + feed, "href",
            api("users/" + username + "/" + feed),
            "countHint", feed.equals("uploads") ? String.valueOf(uploads) : null);
      }
    }
    return x.close();
  }

  private Reply createUsername(Request r) {
    User user = r.auth();
    String name = text(parse(r), "title");
    if (user.get("username") != null || name == null || !name.matches("[A-Za-z0-9]{3,20}")) {
      throw new Failure(400, "invalid_username");
    } else if (data.byName(name) != null) {
      throw new Failure(400, "username_taken");
    }
    user.f.put("username", name);
    if (user.get("display") == null) {
      user.f.put("display", name);
    }
    return atom(200, profile(user));
  }

  /** Free usernames like the hint: the hint itself first when it is free. */
  private Reply suggestions(String hint) {
    String stem = hint == null ? "" : hint.replaceAll("[^A-Za-z0-9]", "");
    stem = stem.isEmpty() ? "user" : stem.substring(0, Math.min(stem.length(), 16));
    Xml x = new Xml().open("feed", NAMESPACES).text("title", "Username suggestions");
    int found = 0;
    for (int i = 0; found < 5; i++) {
      String name = i == 0 ? stem : stem + i;
      if (name.length() >= 3 && data.byName(name) == null) {
        entry(x).text("yt:username", name).close();
        found++;
      }
    }
    return atom(200, x);
  }

  private Reply upload(Request r, User user) {
    String type = r.contentType == null ? "" : r.contentType;
    int at = type.indexOf("boundary=");
    if (!type.startsWith("multipart/related") || at < 0) {
      throw new Failure(400, "invalid_upload");
    }
    List<byte[][]> parts = parts(r.body, type.substring(at + 9).replace("\"", "").trim());
    if (parts.size() != 2 || parts.get(1)[1].length == 0) {
      throw new Failure(400, "invalid_upload");
    }
    Map<String, String> f = new LinkedHashMap<String, String>();
    f.put("id", data.newId("up"));
    f.put("owner", user.get("username"));
    f.put("category", "People");
    f.put("privacy", "public");
    f.put("formats", "18");
    Video video = new Video(f, Instant.now());
    edit(video, parse(parts.get(0)[1]));
    if (video.get("title") == null || video.get("title").isEmpty()) {
      throw new Failure(400, "invalid_value");
    }
    video.upload = parts.get(1)[1];
    data.videos.put(f.get("id"), video);
    data.event(user.get("username"), "video_uploaded", f.get("id"), null, video.when);
    return atom(201, videoEntry(new Xml(), r, video, null, null));
  }

  /** The parts of a multipart body, each as its headers and its content. */
  private static List<byte[][]> parts(byte[] body, String boundary) {
    byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    List<Integer> starts = new ArrayList<Integer>();
    for (int i = 0; i + delimiter.length <= body.length; i++) {
      if (Arrays.equals(body, i, i + delimiter.length, delimiter, 0, delimiter.length)) {
        starts.add(i);
        i += delimiter.length - 1;
      }
    }
    List<byte[][]> parts = new ArrayList<byte[][]>();
    for (int p = 0; p + 1 < starts.size(); p++) {
      int from = starts.get(p) + delimiter.length + 2;
      int to = starts.get(p + 1) - 2;
      String text = new String(body, from, Math.max(0, to - from), StandardCharsets.ISO_8859_1);
      int blank = text.indexOf("\r\n\r\n");
      if (blank < 0) {
        throw new Failure(400, "invalid_upload");
      }
      parts.add(new byte[][] {Arrays.copyOfRange(body, from, from + blank),
          Arrays.copyOfRange(body, from + blank + 4, to)});
    }
    return parts;
  }

  /** Takes title (not an empty one), content (the description) and category terms. */
  private void edit(Video video, Document entry) {
    String title = text(entry, "title");
    String description = text(entry, "content");
    if ("".equals(title)) {
      throw new Failure(400, "invalid_value");
    }
    if (title != null) {
      video.f.put("title", title);
    }
    if (description != null) {
      video.f.put("description", description);
    }
    for (String term : terms(entry)) {
      if (PRIVACY.contains(term)) {
        video.f.put("privacy", term);
      } else if (data.find("category", "term", term) != null) {
        video.f.put("category", term);
      }
    }
  }

  private Xml videoEntry(Xml x, Request r, Video video, String entryUri, String editUri) {
    String id = video.get("id");
    Rec category = data.find("category", "term", video.get("category"));
    String label = category != null ? category.get("label") : video.get("category");
    int comments = 0;
    for (Rec comment : data.comments) {
      comments += id.equals(comment.get("video")) ? 1 : 0;
    }
    entry(x).text("id", entryUri != null ? entryUri : api("videos/" + id))
        .text("published", date(video.when)).text("updated", date(video.when))
        .empty("category", "scheme", "http://schemas.google.com/g/2005#kind", "term",
            SCHEMA + "#video")
        .empty("category", "scheme", SCHEMA + "/categories.cat", "term", video.get("category"),
            "label", label)
        .text("title", video.get("title"))
        .empty("link", "rel", "alternate", "type", "text/html", "href", base + "/watch?v=" + id)
        .empty("link", "rel", SCHEMA + "#video.related", "href", api("videos/" + id + "/related"))
        .empty("link", "rel", "self", "href", api("videos/" + id));
    if (data.find("caption", "video", id) != null) {
      x.empty("link", "rel", SCHEMA + "#video.captionTracks", "href",
          base + "/api/timedtext?type=list&v=" + id);
    }
    Rec live = data.find("live", "video", id);
    if (live != null) {
      x.empty("link", "rel", SCHEMA + "#live.event", "href", api("live/events/" + live.get("id")));
    }
    if (editUri == null && r.user != null && video.get("owner").equals(r.user.get("username"))) {
      editUri = api("users/default/uploads/" + id);
    }
    if (editUri != null) {
      x.empty("link", "rel", "edit", "href", editUri);
    }
    x.open("author").text("name", video.get("owner")).close();
    if (video.get("state") != null) {
      x.open("app:control").text("yt:state", "This video is not available.", "name",
          "restricted", "reasonCode", video.get("state")).close();
    }
    x.open("gd:comments").empty("gd:feedLink", "rel", SCHEMA + "#comments", "href",
        api("videos/" + id + "/comments"), "countHint", String.valueOf(comments)).close();
    if ("unlisted".equals(video.get("privacy"))) {
      x.empty("yt:accessControl", "action", "list", "permission", "denied");
    }
    if ("moderated".equals(video.get("autoplay"))) {
      x.empty("yt:accessControl", "action", "autoPlay", "permission", "moderated");
    }
    if (video.get("monetized") != null) {
      x.empty("yt:monetized", "countries", video.get("monetized"));
    }
    User owner = data.byName(video.get("owner"));
    x.open("media:group").text("media:title", video.get("title"))
        .text("media:credit", video.get("owner"), "role", "uploader", "scheme", "urn:youtube",
            "yt:display", owner != null ? owner.get("display") : null)
        .text("media:description", video.get("description"), "type", "plain")
        .text("media:keywords", String.join(", ", video.list("tags")))
        .text("media:category", video.get("category"), "label", label, "scheme",
            SCHEMA + "/categories.cat")
        .text("media:category", video.get("media"), "scheme", SCHEMA + "/mediatypes.cat");
    for (String genre : video.list("genres")) {
      x.text("media:category", genre, "scheme", SCHEMA + "/moviegenres.cat");
    }
    if (video.is("adult")) {
      x.text("media:rating", "adult", "scheme", "urn:simple");
    }
    if (video.get("price") != null) {
      x.empty("media:price", "type", "rent", "price", video.get("price"), "currency",
          video.get("currency"), "yt:duration", video.get("rental"), "yt:formats",
          video.get("formats"));
    } else if (video.get("state") == null) {
      for (String format : video.list("formats")) {
        boolean threeGp = format.equals("1") || format.equals("6");
        x.empty("media:content", "url", base + "/streams/" + id + "/" + format
            + (threeGp ? ".3gp" : ".mp4"), "type", threeGp ? "video/3gpp" : "video/mp4",
            "medium", "video", "expression", video.get("live") != null ? "live" : "full",
            "duration", video.get("seconds"), "yt:format", format);
      }
    }
    for (String[] thumbnail : THUMBNAILS) {
      x.empty("media:thumbnail", "url", base + "/images/video/" + id + "/" + thumbnail[0] + ".png",
          "width", thumbnail[1], "height", thumbnail[2], "yt:name", thumbnail[0]);
    }
    x.empty("yt:duration", "seconds", String.valueOf(video.num("seconds")))
        .text("yt:uploaded", date(video.when)).text("yt:videoid", id);
    if ("private".equals(video.get("privacy"))) {
      x.empty("yt:private");
    }
    int favorites = 0;
    for (User user : data.users.values()) {
      for (Rec e : user.favorites) {
        favorites += id.equals(e.get("video")) ? 1 : 0;
      }
    }
    return x.close()
        .empty("yt:rating", "numLikes", String.valueOf(video.likes(true)),
            "numDislikes", String.valueOf(video.likes(false)))
        .empty("yt:statistics", "viewCount", video.get("views"),
            "favoriteCount", String.valueOf(favorites))
        .close();
  }

  private Xml liveEntry(Xml x, Request r, Rec event) {
    Video video = video(r, event.get("video"));
    String uri = api("live/events/" + event.get("id"));
    entry(x).text("id", uri).text("title", video.get("title"))
        .empty("link", "rel", "self", "href", uri).text("yt:status", status(event))
        .empty("yt:when", "start", date(event.when), "end", date(end(event)))
        .open("content", "type", "application/atom+xml;type=entry");
    return videoEntry(x, r, video, null, null).close().close();
  }

  private static Instant end(Rec event) {
    return event.when.plus(Duration.ofHours(event.num("hours")));
  }

  /** upcoming, live or completed, by the time now. */
  private static String status(Rec event) {
    Instant now = Instant.now();
    return now.isBefore(event.when) ? "upcoming" : now.isBefore(end(event)) ? "live"
        : "completed";
  }

  /** Search and category browsing: every word of q in the title, description or tags. */
  private List<Video> search(Request r) {
    String query = r.param("q") == null ? "" : r.param("q").toLowerCase(Locale.US);
    String category = r.param("category");
    List<Video> found = new ArrayList<Video>();
    for (Video video : listed(r.param("time"), !"none".equals(r.param("safeSearch")))) {
      String text = (video.get("title") + " " + video.f.getOrDefault("description", "") + " "
          + video.f.getOrDefault("tags", "")).toLowerCase(Locale.US);
      boolean matches = category == null || category.equalsIgnoreCase(video.get("category"));
      for (String word : query.split("\\s+")) {
        matches &= text.contains(word);
      }
      if (matches) {
        found.add(video);
      }
    }
    // Results here are always ordered by view count, and any orderby parameter is ignored, unlike
    // the GData API, which orders search results by relevance unless orderby asks for another
    // order.
    found.sort(Comparator.comparingInt((Video video) -> video.num("views")).reversed());
    return found;
  }

  private List<Video> standard(Request r, String feed) {
    ToIntFunction<Video> score;
    switch (feed) {
      case "top_rated":
        score = video -> video.likes(true) - video.likes(false);
        break;
      case "top_favorites":
        score = video -> {
          int favorites = 0;
          for (User user : data.users.values()) {
            for (Rec e : user.favorites) {
              favorites += video.get("id").equals(e.get("video")) ? 1 : 0;
            }
          }
          return favorites;
        };
        break;
      case "most_viewed":
        score = video -> video.num("views");
        break;
      case "most_discussed":
        score = video -> (int) data.comments.stream()
            .filter(c -> video.get("id").equals(c.get("video"))).count();
        break;
      default:
        throw new Failure(404, "unknown_feed");
    }
    List<Video> videos = listed(r.param("time"), true);
    videos.sort(Comparator.comparingInt(score).reversed());
    return videos;
  }

  /** Public videos of the same category or with a shared tag, most shared tags first. */
  private List<Video> related(Video video) {
    List<Video> related = new ArrayList<Video>();
    for (Video other : listed(null, true)) {
      if (other != video && (other.get("category").equals(video.get("category"))
          || shared(video, other) > 0)) {
        related.add(other);
      }
    }
    related.sort(Comparator.comparingInt((Video other) -> shared(video, other))
        .thenComparingInt(other -> other.num("views")).reversed());
    return related;
  }

  private static int shared(Video a, Video b) {
    List<String> tags = new ArrayList<String>(a.list("tags"));
    tags.retainAll(b.list("tags"));
    return tags.size();
  }

  /** The public videos published within the time filter, newest first; adult ones if allowed. */
  private List<Video> listed(String time, boolean safe) {
    long days = "today".equals(time) ? 1 : "this_week".equals(time) ? 7
        : "this_month".equals(time) ? 30 : 0;
    Instant since = days == 0 ? Instant.MIN : Instant.now().minus(Duration.ofDays(days));
    List<Video> videos = new ArrayList<Video>();
    for (Video video : data.videos.values()) {
      if (listed(video) && video.when.isAfter(since) && !(safe && video.is("adult"))) {
        videos.add(video);
      }
    }
    videos.sort((a, b) -> b.when.compareTo(a.when));
    return videos;
  }

  private static boolean listed(Video video) {
    return "public".equals(video.get("privacy"));
  }

  private static boolean visible(Request r, Video video) {
    return !"private".equals(video.get("privacy"))
        || r.user != null && video.get("owner").equals(r.user.get("username"));
  }

  private Video video(Request r, String id) {
    Video video = data.videos.get(id);
    if (video == null) {
      throw new Failure(404, "video_not_found");
    } else if (!visible(r, video)) {
      throw new Failure(403, "private_video");
    }
    return video;
  }

  private static Rec find(List<Rec> entries, String id) {
    for (Rec e : entries) {
      if (e.get("id").equals(id)) {
        return e;
      }
    }
    throw new Failure(404, "entry_not_found");
  }

  private Rec fixed(String kind, String id) {
    Rec rec = data.find(kind, "id", id);
    if (rec == null) {
      throw new Failure(404, "not_found");
    }
    return rec;
  }

  /** The signed-in user who may write to the owner's data (any user when owner is null). */
  private static User writer(Request r, User owner) {
    User user = r.auth();
    if (user.get("username") == null) {
      throw new Failure(403, "signup_required");
    } else if (owner != null && owner != user) {
      throw new Failure(403, "forbidden");
    }
    return user;
  }

  private Reply videoFeed(Request r, String title, List<Video> videos) {
    Xml x = feed(r, title, videos.size(), null);
    for (Video video : page(r, videos)) {
      videoEntry(x, r, video, null, null);
    }
    return atom(200, x);
  }

  /** A feed's head: its id, title, self link (the request's, unless given), paging. */
  private Xml feed(Request r, String title, int total, String self) {
    int start = start(r);
    int max = max(r);
    Xml x = new Xml().open("feed", NAMESPACES)
        .text("id", self != null ? self : base + r.path()).text("updated", date(Instant.now()))
        .text("title", title)
        .empty("link", "rel", "self", "href", self != null ? self : base + r.uri(null, 0))
        .text("openSearch:totalResults", total).text("openSearch:startIndex", start)
        .text("openSearch:itemsPerPage", max);
    if (start + max - 1 < total) {
      x.empty("link", "rel", "next", "href", base + r.uri("start-index", start + max));
    }
    return x;
  }

  private static <T> List<T> page(Request r, List<T> all) {
    int from = Math.min(all.size(), start(r) - 1);
    return all.subList(from, Math.min(all.size(), from + max(r)));
  }

  private static int start(Request r) {
    return Math.max(1, r.param("start-index") == null ? 1 : Integer.parseInt(r.param("start-index")));
  }

  private static int max(Request r) {
    return Math.max(1, Math.min(50,
        r.param("max-results") == null ? 25 : Integer.parseInt(r.param("max-results"))));
  }

  /** Opens an entry, with the namespaces when it is the document's root. */
  private static Xml entry(Xml x) {
    return x.atRoot() ? x.open("entry", NAMESPACES) : x.open("entry");
  }

  private String api(String path) {
    StringBuilder uri = new StringBuilder(base).append("/feeds/api");
    for (String segment : path.split("/")) {
      uri.append('/').append(URLEncoder.encode(segment, StandardCharsets.UTF_8));
    }
    return uri.toString();
  }

  private static String date(Instant instant) {
    return DATE.format(instant);
  }

  private static Reply atom(int status, Xml x) {
    return new Reply(status, "application/atom+xml; charset=UTF-8", x.toString());
  }

  private static Document parse(Request r) {
    return parse(r.body);
  }

  private static Document parse(byte[] body) {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new ByteArrayInputStream(body));
    } catch (Exception e) {
      throw new Failure(400, "invalid_entry");
    }
  }

  private static String text(Document document, String tag) {
    NodeList nodes = document.getElementsByTagName(tag);
    return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
  }

  private static List<String> terms(Document document) {
    List<String> terms = new ArrayList<String>();
    NodeList nodes = document.getElementsByTagName("category");
    for (int i = 0; i < nodes.getLength(); i++) {
      terms.add(((org.w3c.dom.Element) nodes.item(i)).getAttribute("term"));
    }
    return terms;
  }
}
