/*
 * Static factories turn each API action into a GDataRequest. Reads go through get, with the
 * default version and no body. Writes go through write, which requires a user auth and wraps the
 * escaped entry XML in an Atom entry document. Paths are built by api under {base}/feeds/api, one
 * encoded segment per argument.
 */
package com.google.android.youtube.core.async;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.youtube.core.utils.SafeSearch.SafeSearchMode;
import com.google.fndroid.youtube.R;

/**
 * Builds the requests of the GData API, on the base URI of {@link ServerConfig}. Writes carry an
 * Atom entry as their body; the HTTP method is the fetcher's (see GDataService).
 */
public final class GDataRequests {

  /** The period that a search or standard feed covers, with its label. */
  public enum TimeFilter {
    /**
     * The param fills the time query parameter; stringId is the label resource.
     */
    TODAY("today", R.string.time_filter_today),
    THIS_WEEK("this_week", R.string.time_filter_this_week),
    THIS_MONTH("this_month", R.string.time_filter_this_month),
    ALL_TIME("all_time", R.string.time_filter_all_time);

    public final String param;
    public final int stringId;

    TimeFilter(String param, int stringId) {
      this.param = param;
      this.stringId = stringId;
    }
  }

  public enum StandardFeed {
    /**
     * path is the segment after standardfeeds, e.g. TOP_RATED gives .../standardfeeds/top_rated.
     */
    TOP_RATED("top_rated"),
    TOP_FAVORITES("top_favorites"),
    MOST_VIEWED("most_viewed"),
    MOST_DISCUSSED("most_discussed");

    public final String path;

    StandardFeed(String path) {
      this.path = path;
    }
  }

  public enum LiveFeed {
    FEATURED,
    LIVE_NOW,
    UPCOMING,
    RECENTLY_BROADCASTED
  }

  /**
   * Every factory except the ForVersion ones uses V2.
   */
  private static final GDataRequest.Version DEFAULT_VERSION = GDataRequest.Version.V2;

  private GDataRequests() {
  }

  private static Uri.Builder api(String... segments) {
    // appendPath encodes each segment, so a slash or space inside an id stays part of that segment
    // instead of adding one.
    Uri.Builder builder = ServerConfig.baseUri().appendPath("feeds").appendPath("api");
    for (String segment : segments) {
      builder.appendPath(segment);
    }
    return builder;
  }

  /**
   * Reads carry no body; userAuth may be null for anonymous reads.
   */
  private static GDataRequest get(Uri uri, UserAuth userAuth) {
    return new GDataRequest(uri, userAuth, DEFAULT_VERSION, null);
  }

  private static GDataRequest write(Uri uri, UserAuth userAuth, String entryContent) {
    // Rejects a null auth before anything is built, so no write request exists without a user.
    Preconditions.checkNotNull(userAuth, "userAuth can't be null");
    // A null entry gives a null body, which is how deleteRequest gets its bodiless request;
    // otherwise element("id","abc") yields the XML declaration, then an Atom entry holding
    // <id>abc</id>.
    String body = entryContent == null ? null : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<entry xmlns=\"http://www.w3.org/2005/Atom\">" + entryContent + "</entry>";
    return new GDataRequest(uri, userAuth, DEFAULT_VERSION, body);
  }

  private static String element(String name, String text) {
    // htmlEncode escapes &, <, > and quotes, so user text such as the comment "a<b" becomes
    // "a&lt;b" and cannot break the XML.
    return "<" + name + ">" + TextUtils.htmlEncode(text) + "</" + name + ">";
  }

  private static String category(String term) {
    // The term sits in an attribute, so quotes in it are escaped as well.
    return "<category term=\"" + TextUtils.htmlEncode(term) + "\"/>";
  }

  private static GDataRequest userFeed(String feed, UserAuth userAuth) {
    // Unlike get, user feeds insist on an auth, since the "default" segment names the signed-in
    // user.
    return get(api("users", "default", feed).build(), Preconditions.checkNotNull(userAuth,
        "userAuth can't be null"));
  }

  /** GET /feeds/api/videos/{id}: a video entry, with its streams. */
  public static GDataRequest getVideoRequest(String videoId) {
    return getVideoRequestForVersion(videoId, DEFAULT_VERSION);
  }

  public static GDataRequest getVideoRequestForVersion(String videoId, GDataRequest.Version version) {
    // Sent without auth at the given version, e.g. V2 for id abc gives
    // {base}/feeds/api/videos/abc.
    return new GDataRequest(api("videos", videoId).build(), null, version, null);
  }

  /** The video entry as the signed-in user sees it, e.g. a rental the user paid for. */
  public static GDataRequest authenticatedStreamsRequest(String videoId, UserAuth userAuth) {
    // Same URI as getVideoRequest but with the user's auth, so the two are unequal cache keys.
    return get(api("videos", videoId).build(), userAuth);
  }

  /** GET of a feed's or entry's URI, e.g. a video's comments, related videos or an ad's video. */
  public static GDataRequest getFeedRequest(Uri uri) {
    return get(uri, null);
  }

  public static GDataRequest getFeedRequest(Uri uri, UserAuth userAuth) {
    // The caller's URI is used as is, query included.
    return get(uri, userAuth);
  }

  /** GET of a playlist's content URI: its header and its videos. */
  public static GDataRequest getPlaylistRequest(Uri contentUri) {
    return getPlaylistRequestForVersion(contentUri, DEFAULT_VERSION);
  }

  public static GDataRequest getPlaylistRequestForVersion(Uri contentUri,
      GDataRequest.Version version) {
    // Anonymous, and the URI is used as given rather than built by api.
    return new GDataRequest(contentUri, null, version, null);
  }

  /** GET /feeds/api/playlists/{id}. */
  public static GDataRequest forPlaylistId(String playlistId) {
    return get(api("playlists", playlistId).build(), null);
  }

  public static GDataRequest forAuthenticatedPlaylist(Uri contentUri, UserAuth userAuth) {
    // Same URI as getPlaylistRequest with the user's auth, so the two are distinct cache keys.
    return get(contentUri, userAuth);
  }

  public static GDataRequest getLiveEventRequest(Uri uri) {
    // Anonymous read of a URI the caller already holds.
    return get(uri, null);
  }

  /** GET /feeds/api/users/{owner}/branding. */
  public static GDataRequest brandingRequest(String owner) {
    return get(api("users", owner, "branding").build(), null);
  }

  /** GET /feeds/api/users/{username}: a channel's profile. */
  public static GDataRequest userProfile(String username) {
    return get(api("users", username).build(), null);
  }

  public static GDataRequest channelRequest(String username, UserAuth userAuth) {
    // Same path as userProfile; with an auth the request is a separate cache key.
    return get(api("users", username).build(), userAuth);
  }

  /** GET /feeds/api/users/default: the signed-in user's profile. */
  public static GDataRequest requestForProfile(UserAuth userAuth) {
    return get(api("users", "default").build(), userAuth);
  }

  /** GET /feeds/api/videos?q=&time=&safeSearch=. */
  public static GDataRequest forSearch(String query, TimeFilter timeFilter,
      SafeSearchMode safeSearchMode) {
    // Each value is query-encoded, e.g. "cats & dogs" with TODAY gives
    // ?q=cats%20%26%20dogs&time=today, followed by safeSearch with the mode's value.
    return get(api("videos").appendQueryParameter("q", query)
        .appendQueryParameter("time", timeFilter.param)
        .appendQueryParameter("safeSearch", safeSearchMode.value).build(), null);
  }

  /** GET /feeds/api/standardfeeds/{feed}?time=. */
  public static GDataRequest forStandardFeed(StandardFeed feed, TimeFilter timeFilter) {
    return get(api("standardfeeds", feed.path).appendQueryParameter("time", timeFilter.param)
        .build(), null);
  }

  /** GET /schemas/2007/categories.cat: the video categories. */
  public static GDataRequest forCategories() {
    // Built on the base URI directly, outside feeds/api.
    return get(ServerConfig.baseUri().appendPath("schemas").appendPath("2007")
        .appendPath("categories.cat").build(), null);
  }

  /** GET /feeds/api/videos?category={term}. */
  public static GDataRequest forCategory(String term) {
    return get(api("videos").appendQueryParameter("category", term).build(), null);
  }

  /** GET /feeds/api/users/{username}/{feed}: uploads, favorites or events of a channel. */
  public static GDataRequest forChannelFeed(String username, String feed) {
    return get(api("users", username, feed).build(), null);
  }

  /** GET /feeds/api/users/default/uploads. */
  public static GDataRequest forUploads(UserAuth userAuth) {
    return userFeed("uploads", userAuth);
  }

  public static GDataRequest forFavorites(UserAuth userAuth) {
    // {base}/feeds/api/users/default/favorites, requiring an auth like every userFeed.
    return userFeed("favorites", userAuth);
  }

  public static GDataRequest forPlaylists(UserAuth userAuth) {
    // The signed-in user's playlists, at .../users/default/playlists.
    return userFeed("playlists", userAuth);
  }

  public static GDataRequest forSubscriptions(UserAuth userAuth) {
    return userFeed("subscriptions", userAuth);
  }

  public static GDataRequest watchLaterRequest(UserAuth userAuth) {
    // The feed segment is watch_later, with an underscore.
    return userFeed("watch_later", userAuth);
  }

  /** POST /feeds/api/users/default/favorites, body: &lt;id&gt;videoId&lt;/id&gt;. */
  public static GDataRequest addToFavorites(String videoId, UserAuth userAuth) {
    return write(api("users", "default", "favorites").build(), userAuth, element("id", videoId));
  }

  /** POST /feeds/api/users/default/watch_later, body: &lt;id&gt;videoId&lt;/id&gt;. */
  public static GDataRequest addToWatchLater(String videoId, UserAuth userAuth) {
    return write(api("users", "default", "watch_later").build(), userAuth,
        element("id", videoId));
  }

  /** POST to the playlist's content URI, body: &lt;id&gt;videoId&lt;/id&gt;. */
  public static GDataRequest addToPlaylist(String videoId, Uri playlistUri, UserAuth userAuth) {
    // The playlist's own URI is the target; no path is added.
    return write(playlistUri, userAuth, element("id", videoId));
  }

  /**
   * POST /feeds/api/users/default/playlists, body: &lt;title&gt;, plus &lt;category
   * term="private"/&gt; for a private one.
   */
  public static GDataRequest createPlaylistRequest(String name, boolean isPrivate,
      UserAuth userAuth) {
    // A public playlist sends the title only, e.g. <title>Trip</title>; a private one appends
    // <category term="private"/>.
    return write(api("users", "default", "playlists").build(), userAuth,
        element("title", name) + (isPrivate ? category("private") : ""));
  }

  /** POST to the comments URI, body: &lt;content&gt;text&lt;/content&gt;. */
  public static GDataRequest getAddCommentRequest(Uri commentsUri, UserAuth userAuth,
      String text) {
    return write(commentsUri, userAuth, element("content", text));
  }

  /** POST /feeds/api/videos/{id}/ratings, body: &lt;category term="like|dislike"/&gt;. */
  public static GDataRequest rate(String videoId, UserAuth userAuth, boolean like) {
    // like true gives the term like and false gives dislike; this method has no neutral rating.
    return write(api("videos", videoId, "ratings").build(), userAuth,
        category(like ? "like" : "dislike"));
  }

  /** POST /feeds/api/users/default/subscriptions, body: &lt;title&gt;username&lt;/title&gt;. */
  public static GDataRequest subscribeRequest(String username, UserAuth userAuth) {
    return write(api("users", "default", "subscriptions").build(), userAuth,
        element("title", username));
  }

  /**
   * PUT to the upload's edit URI, body: &lt;title&gt;, &lt;content&gt; (the description) and
   * &lt;category term="private|unlisted|public"/&gt;.
   */
  public static GDataRequest updateVideoRequest(Uri editUri, UserAuth userAuth, String title,
      String description, String privacy) {
    // privacy is sent as given, inside the escaped term attribute.
    return write(editUri, userAuth, element("title", title) + element("content", description)
        + category(privacy));
  }

  /** PUT /feeds/api/users/default, body: &lt;title&gt;username&lt;/title&gt;. */
  public static GDataRequest createUsernameRequest(String username, UserAuth userAuth) {
    return write(api("users", "default").build(), userAuth, element("title", username));
  }

  /** GET /feeds/api/suggest/username?hint=. */
  public static GDataRequest getUsernameSuggestionsRequest(String hint) {
    // hint is query-encoded, and no auth is needed.
    return get(api("suggest", "username").appendQueryParameter("hint", hint).build(), null);
  }

  /** DELETE of an entry's edit URI: an upload, playlist, favorite, entry or subscription. */
  public static GDataRequest deleteRequest(Uri editUri, UserAuth userAuth) {
    // Leaves the body null, as write does for any null entry; an auth is still required.
    return write(editUri, userAuth, null);
  }
}
