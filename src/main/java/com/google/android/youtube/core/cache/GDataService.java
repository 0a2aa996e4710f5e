/*
 * Each get method returns a FeedFetcher that callers invoke once per page request, while each void
 * method starts one request and reports to the callback it is given. Requests are GDataRequests
 * built by GDataRequests. A paged fetcher can back a FeedRequest playlist, which asks for each
 * next page as playback reaches it.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.GDataRequest;

/**
 * The GData API as the screens use it: fetchers for paged feeds, and single requests whose
 * response (or error) goes to the callback. Requests come from GDataRequests.
 */
public interface GDataService {

  /** Pages of videos: search results (GDataRequests.forSearch). */
  FeedFetcher getSearchFetcher();

  /** Pages of videos of a public playlist. */
  FeedFetcher getPlaylistFetcher();

  /** Pages of videos of a playlist, for the signed-in user. */
  FeedFetcher getAuthenticatedPlaylistFetcher();

  /** Pages of the signed-in user's uploads. */
  FeedFetcher getUploadsFetcher();

  /** Pages of the signed-in user's favorite videos. */
  FeedFetcher getFavoritesFetcher();

  /** Pages of the signed-in user's watch-later videos. */
  FeedFetcher getWatchLaterFetcher();

  /** Pages of the signed-in user's playlists. */
  FeedFetcher getPlaylistsFetcher();

  /** Pages of the signed-in user's subscriptions. */
  FeedFetcher getSubscriptionsFetcher();

  /** Pages of comments. */
  FeedFetcher getCommentsRequester();

  /** Pages of activity events. */
  FeedFetcher getFeedRequester();

  /** Pages of related videos. */
  FeedFetcher getRelatedFetcher();

  /** Pages of videos: the home and browse feeds. */
  FeedFetcher getHomeFeed();

  /** Pages of videos, for the signed-in user (as getUploadsFetcher). */
  FeedFetcher getUserVideoFeed();

  /** Pages of videos (as getPlaylistFetcher). */
  FeedFetcher getDefaultFeed();

  FeedFetcher getUserVideos();

  FeedFetcher getDefaultCache();

  /** A Video, or a Page of videos. */
  FeedFetcher getFeedLoader();

  /** The same, for the signed-in user. */
  FeedFetcher getUserPlaylists();

  FeedFetcher getDefaultList();

  /** Pages of a channel's public playlists. */
  FeedFetcher getPlaylistsFeed();

  /** Drops the cached pages of uploads, e.g. after an upload. */
  void clearChannelCache();

  /** A Playlist: the header of a playlist feed. */
  void getPlaylist(GDataRequest request, Callback callback);

  void getAuthenticatedPlaylist(GDataRequest request, Callback callback);

  /** A Video. */
  void requestVideo(GDataRequest request, Callback callback);

  /** The VideoStreams that this device plays. */
  void requestStreams(GDataRequest request, Callback callback);

  void requestAuthenticatedStreams(GDataRequest request, Callback callback);

  /** A LiveEvent. */
  void requestLiveEvent(GDataRequest request, Callback callback);

  /** A channel's Branding. */
  void requestBranding(GDataRequest request, Callback callback);

  /** A UserProfile, for the signed-in user. */
  void requestProfile(GDataRequest request, Callback callback);

  /** A public UserProfile. */
  void requestUserProfile(GDataRequest request, Callback callback);

  /** The List of categories. */
  void requestCategories(GDataRequest request, Callback callback);

  /** A List of suggested usernames. */
  void getUsernameSuggestions(GDataRequest request, Callback callback);

  void createUsername(GDataRequest request, Callback callback);

  /** Posts a comment; the response is the new Comment. */
  void addComment(GDataRequest request, Callback callback);

  void rateVideo(GDataRequest request, Callback callback);

  /** Adds a favorite; the response is the new favorite's Video. */
  void addFavorite(GDataRequest request, Callback callback);

  void removeFavorite(GDataRequest request, Callback callback);

  void addToWatchLater(GDataRequest request, Callback callback);

  void loadWatchLaterFeed(GDataRequest request, Callback callback);

  void addToPlaylist(GDataRequest request, Callback callback);

  void deletePlaylistEntry(GDataRequest request, Callback callback);

  /** Subscribes to a channel. */
  void subscribe(GDataRequest request, Callback callback);

  /** Unsubscribes: deletes a subscription. */
  void unsubscribe(GDataRequest request, Callback callback);

  /** Creates a playlist; the response is the new Playlist. */
  void createPlaylist(GDataRequest request, Callback callback);

  void deletePlaylist(GDataRequest request, Callback callback);

  /** Updates an upload's metadata; the response is the updated Video. */
  void updateVideo(GDataRequest request, Callback callback);

  void deleteVideo(GDataRequest request, Callback callback);

  void loadRelated(GDataRequest request, Callback callback);

  /** A Video, or a Page of videos, through the app's feed configuration. */
  void loadFeed(GDataRequest request, Callback callback);

  void loadUserFeed(GDataRequest request, Callback callback);

  /** A Page of playlists, kept on disk for a day. */
  void loadFavoriteVideos(GDataRequest request, Callback callback);

  /** A LiveEvent. */
  void loadLiveEvent(GDataRequest request, Callback callback);

  void loadUserSubscriptions(GDataRequest request, Callback callback);

  /** A Page of videos, posted with the user's auth. */
  void loadVideoSearch(GDataRequest request, Callback callback);

}
