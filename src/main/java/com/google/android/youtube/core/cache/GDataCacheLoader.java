/*
 * Builds and hands out the asynchronous fetchers through which the app reads and writes GData
 * feeds. Each fetcher is a chain of request factory, response parser, optional user authorization,
 * async task and one or more caches. The constructor only stores settings; initialize() must run
 * before any load, request or getter method, because the fetcher and cache fields stay null until
 * it does. Reading and writing fetchers share caches: writes such as subscribe, addFavorite or
 * deletePlaylist are built over a path key and the same cache that a reading fetcher fills. The
 * public load and request methods just forward the request and callback to one prepared fetcher.
 */
package com.google.android.youtube.core.cache;

import android.content.Context;

import com.google.android.youtube.core.async.CachedFeedFetcher;
import com.google.android.youtube.core.async.CachedListFetcher;
import com.google.android.youtube.core.async.CachingRequest;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.ConfiguredFeedFetcher;
import com.google.android.youtube.core.async.DeviceAuthorizer;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.FetchTask;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.HttpFetcher;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.BoundedCache;
import com.google.android.youtube.core.cache.Cache;
import com.google.android.youtube.core.cache.ExpandingCache;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.http.AtomParser;
import com.google.android.youtube.core.converter.http.BrandingParser;
import com.google.android.youtube.core.converter.http.CategoriesParser;
import com.google.android.youtube.core.converter.http.ChannelParser;
import com.google.android.youtube.core.converter.http.ConverterFactory;
import com.google.android.youtube.core.converter.http.EntryParser;
import com.google.android.youtube.core.converter.http.FeedParser;
import com.google.android.youtube.core.converter.http.GDataRequestFactory;
import com.google.android.youtube.core.converter.http.HttpMethod;
import com.google.android.youtube.core.converter.http.LiveEventParser;
import com.google.android.youtube.core.converter.http.LiveEventVideosParser;
import com.google.android.youtube.core.converter.http.LiveEventsParser;
import com.google.android.youtube.core.converter.http.PlaylistsParser;
import com.google.android.youtube.core.converter.http.RelatedParser;
import com.google.android.youtube.core.converter.http.SearchParser;
import com.google.android.youtube.core.converter.http.SubscriptionParser;
import com.google.android.youtube.core.converter.http.UserProfileParser;
import com.google.android.youtube.core.converter.http.UsernameSuggestionsParser;
import com.google.android.youtube.core.converter.http.VideoFeedParser;
import com.google.android.youtube.core.converter.http.VideoParser;
import com.google.android.youtube.core.converter.http.VideoStreamsParser;
import com.google.android.youtube.core.converter.http.VoidParser;
import com.google.android.youtube.core.utils.Clock;
import com.google.android.youtube.core.utils.ContentResolverWrapper;
import com.google.android.youtube.core.utils.PathKey;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.youtube.core.utils.RequestMatcher;
import com.google.android.youtube.core.utils.Util;

import java.util.Set;
import java.util.concurrent.Executor;

import org.apache.http.client.HttpClient;

public class GDataCacheLoader extends BaseGDataService implements GDataService
{
  /**
   * Used for the low-memory and tablet checks in initialize, and passed on to both
   * ConfiguredFeedFetchers.
   */
  protected final Context context;
  /**
   * Wraps the context's ContentResolver once; all four request factories receive this same
   * wrapper.
   */
  private final ContentResolverWrapper contentResolverWrapper;

  /**
   * preferCache, allowNetwork and cachedKeys are not read here; they are forwarded unchanged to
   * the two ConfiguredFeedFetchers built in initialize.
   */
  private final boolean preferCache;
  private final boolean allowNetwork;
  private final Set cachedKeys;

  /**
   * Protected, unlike the other three factories, and used by every reading fetcher; the PUT, POST
   * and DELETE factories serve only writes.
   */
  protected GDataRequestFactory getRequestFactory;
  private GDataRequestFactory putRequestFactory;
  private GDataRequestFactory postRequestFactory;
  private GDataRequestFactory deleteRequestFactory;

  private ConverterFactory feedConverter;
  private ConverterFactory entryConverter;
  private AtomParser atomParser;
  private SubscriptionParser subscriptionConverter;

  private FeedFetcher feedLoader;
  private FeedFetcher liveEventLoader;
  private FeedFetcher playlistEntryLoader;
  private FeedFetcher playlistPageLoader;
  private FeedFetcher userFeedLoader;
  private FeedFetcher playlistLoader;
  private FeedFetcher playlistsLoader;
  /**
   * Protected and read by the non-final loadFeed, so a subclass can replace either.
   */
  protected ConfiguredFeedFetcher feedFetcher;
  private FeedFetcher createPlaylistLoader;
  private FeedFetcher deletePlaylistLoader;
  private FeedFetcher addToWatchLaterLoader;
  private FeedFetcher removeFavoriteLoader;
  private FeedFetcher commentsLoader;
  private FeedFetcher addToPlaylistLoader;
  private FeedFetcher deletePlaylistEntryLoader;
  private FeedFetcher userLiveEventLoader;
  private FeedFetcher deleteFetcher;
  private FeedFetcher subscribeLoader;
  private FeedFetcher unsubscribeLoader;
  /**
   * One instance returned by getDefaultFeed, getDefaultCache, getDefaultList, getSearchFetcher and
   * getPlaylistFetcher, so all five share its videoCache state.
   */
  protected FeedFetcher defaultLoader;
  private FeedFetcher videoLoader;
  private FeedFetcher homeFeed;
  private FeedFetcher subscriptionsLoader;
  protected FeedFetcher userFeedFetcher;
  private FeedFetcher userPlaylistEntryLoader;
  private FeedFetcher videoSearchLoader;
  private FeedFetcher createUsernameLoader;
  /**
   * Returned by getUserVideoFeed, getUserVideos, getAuthenticatedPlaylistFetcher,
   * getUploadsFetcher and getFavoritesFetcher; all five callers get this same authorized chain.
   */
  private FeedFetcher userVideosLoader;
  private FeedFetcher watchLaterLoader;
  private FeedFetcher deleteVideoLoader;
  private FeedFetcher eventsLoader;
  private FeedFetcher addFavoriteLoader;
  private FeedFetcher playlistsFeedLoader;
  private FeedFetcher removeFromWatchLaterLoader;
  private FeedFetcher updateVideoLoader;
  private FeedFetcher categoriesLoader;
  private FeedFetcher addCommentLoader;
  private FeedFetcher liveEventsLoader;
  private FeedFetcher liveEventVideosLoader;
  private FeedFetcher sharedFeedLoader;
  private FeedFetcher relatedLoader;
  private FeedFetcher rateVideoLoader;
  private FeedFetcher postFetcher;
  private FeedFetcher postTask;
  private FeedFetcher streamsLoader;
  private FeedFetcher userStreamsLoader;
  private FeedFetcher brandingLoader;
  private FeedFetcher profileLoader;
  private FeedFetcher userProfileLoader;
  private FeedFetcher usernameSuggestionsLoader;
  /**
   * Read by clearChannelCache; deleteVideoLoader and updateVideoLoader build their own separate
   * PathKey("uploads") objects.
   */
  private PathKey uploadsPath;

  /**
   * Largest bounded cache, with 500 entries. feedLoader, the uncached user feed chain,
   * userFeedLoader and rateVideoLoader all use it, and it is the second cache of videoCache,
   * userVideoCache and liveEventVideoCache.
   */
  private Cache responseCache;

  /**
   * Base of videoCache and userVideoCache. It is also the cache passed to the favorites,
   * watch_later and uploads writes, to the playlist entry add and delete fetchers, and to
   * clearChannelCache.
   */
  private Cache channelCache;
  private Cache videoCache;
  private Cache userVideoCache;
  private Cache playlistFeedCache;
  private Cache playlistEntryCache;
  private Cache commentsCache;
  private Cache playlistsFeedCache;
  private Cache playlistPageCache;
  private Cache liveEventCache;
  private Cache liveEventVideoCache;
  private Cache liveEventSourceCache;
  private Cache subscriptionCache;

  public GDataCacheLoader(Context context, Executor executor, HttpClient httpClient,
      Clock systemClock, XmlParser xmlParser, boolean preferCache,
      boolean allowNetwork, Set cachedKeys)
  {
    // The base class receives the context's cache directory as an absolute path string, along with
    // the executor, client, parser and clock.
    super(executor, httpClient, xmlParser, context.getCacheDir().getAbsolutePath(),
        systemClock);
    this.context = Preconditions.checkNotNull(context, "context can't be null");
    this.contentResolverWrapper = new ContentResolverWrapper(context.getContentResolver());
    this.preferCache = preferCache;
    this.allowNetwork = allowNetwork;
    this.cachedKeys = cachedKeys;
  }

  /**
   * Builds every cache and fetcher, in an order where each cache exists before the fetchers that
   * take it. The three arguments are checked first, so a null throws before anything is built. A
   * second call reassigns all fields and queues another cleanup task.
   */
  public void initialize(DeviceAuthorizer deviceAuthorizer, UserAuthorizer userAuthorizer,
      GDataRequest.Version gdataVersion)
  {
    Preconditions.checkNotNull(deviceAuthorizer, "deviceAuthorizer cannot be null");
    Preconditions.checkNotNull(userAuthorizer, "userAuthorizer cannot be null");
    Preconditions.checkNotNull(gdataVersion, "gdataVersion can't be null");

    // Computed once for AtomParser and VideoParser; the two live event parsers further down call
    // Util.isLowMemory again.
    boolean lowMemory = Util.isLowMemory(context);
    Util.isHighDef(context);

    // Cleanup is handed to the executor rather than run inline: .cache files under the inherited
    // cachePath, limit 20971520 (20 × 1024 × 1024).
    executor.execute(new CacheCleanupTask(this, cachePath, ".cache", 20971520L));

    // GET requests carry no content type, while PUT, POST and DELETE declare application/atom+xml.
    // All four factories share the device authorizer, resolver wrapper and GData version.
    getRequestFactory = new GDataRequestFactory(HttpMethod.GET, deviceAuthorizer,
        contentResolverWrapper, gdataVersion);
    putRequestFactory = new GDataRequestFactory(HttpMethod.PUT, "application/atom+xml",
        deviceAuthorizer, contentResolverWrapper, gdataVersion);
    postRequestFactory = new GDataRequestFactory(HttpMethod.POST, "application/atom+xml",
        deviceAuthorizer, contentResolverWrapper, gdataVersion);
    deleteRequestFactory = new GDataRequestFactory(HttpMethod.DELETE, "application/atom+xml",
        deviceAuthorizer, contentResolverWrapper, gdataVersion);

    // Must exist before the ExpandingCaches below, which take it as their second cache.
    responseCache = createCache(500);
    atomParser = new AtomParser(xmlParser, lowMemory);

    // GET, then AtomParser, then an async task, then responseCache with 14400000, the largest
    // value given to any non-persistent cache here. requestVideo, getFeedLoader and the
    // ConfiguredFeedFetcher behind loadFeed all go through this one instance.
    feedLoader = createCaching(responseCache,
        createAsync(createConvertingFetcher(getRequestFactory, atomParser)), 14400000L);

    channelCache = createCache(50);
    // videoCache and userVideoCache differ only in expander. VideoPageExpander keys each video by
    // id plus the incoming request's version.
    videoCache = new ExpandingCache(channelCache, responseCache, new VideoFeedExpander());
    userVideoCache = new ExpandingCache(channelCache, responseCache, new VideoPageExpander());
    // Synchronous GET plus VideoParser; each use below wraps it again with createAsync and its own
    // caching value.
    videoLoader = createConvertingFetcher(getRequestFactory, new VideoParser(xmlParser, lowMemory));

    subscriptionCache = createCache(20);
    commentsCache = createCache(50);
    playlistEntryCache = createCache(100);
    playlistPageCache = createCache(50);
    // Both playlist expanding caches sit on playlistPageCache and playlistEntryCache. They differ
    // in whether per-playlist keys carry the request version; createPlaylist and deletePlaylist
    // target playlistPageCache, which both share.
    playlistFeedCache = new ExpandingCache(playlistPageCache, playlistEntryCache,
        new PlaylistFeedExpander());
    playlistsFeedCache = new ExpandingCache(playlistPageCache, playlistEntryCache,
        new PlaylistPageExpander());
    liveEventCache = createCache(100);

    subscriptionConverter = new SubscriptionParser(xmlParser);
    entryConverter = ConverterFactory.forEntries(xmlParser);

    // Playlist pages are parsed with SubscriptionParser. One fetcher feeds both
    // playlistPageLoader, through playlistFeedCache, and the authorized playlistsLoader, through
    // playlistsFeedCache.
    playlistLoader = createConvertingFetcher(getRequestFactory, subscriptionConverter);
    playlistPageLoader = createCaching(playlistFeedCache,
        createAsync(playlistLoader), 1800000L);
    playlistsLoader = userAuthorizer.authorize(createCaching(playlistsFeedCache,
        createAsync(playlistLoader), 1800000L));
    playlistEntryLoader = createCaching(playlistEntryCache,
        createAsync(createConvertingFetcher(getRequestFactory, entryConverter)), 1800000L);
    // Only adds authorization on top of playlistEntryLoader, so signed-in and anonymous playlist
    // reads share playlistEntryCache.
    userPlaylistEntryLoader = userAuthorizer.authorize(playlistEntryLoader);

    // defaultLoader and homeFeed read the same videoCache through the same videoLoader and differ
    // only in the caching value: 7200000 versus 1800000.
    defaultLoader = createCaching(videoCache,
        createAsync(videoLoader), 7200000L);
    homeFeed = createCaching(videoCache,
        createAsync(videoLoader), 1800000L);
    boolean tabletUi = Util.isTablet(context);
    // feedFetcher serves loadFeed; its inner chain is feedLoader.
    feedFetcher = new ConfiguredFeedFetcher(context, feedLoader, preferCache, tabletUi,
        allowNetwork, cachedKeys);
    boolean userTabletUi = Util.isTablet(context);
    // Same GET plus AtomParser chain over responseCache as feedLoader, but with 0 instead of
    // 14400000. It is then wrapped in a ConfiguredFeedFetcher and user authorization to become
    // userFeedFetcher.
    CachingRequest uncachedFeedLoader = createCaching(responseCache,
        createAsync(createConvertingFetcher(getRequestFactory, atomParser)), 0L);
    userFeedFetcher = userAuthorizer.authorize(
        new ConfiguredFeedFetcher(context, uncachedFeedLoader,
            preferCache, userTabletUi, allowNetwork, cachedKeys));

    // liveEventCache is also the cache the createUsername loader hands to createMatchInvalidating
    // at the end.
    liveEventLoader = createCaching(liveEventCache,
        createAsync(createConvertingFetcher(getRequestFactory, new LiveEventParser(xmlParser))),
        1800000L);
    // commentsCache is also the cache behind addCommentLoader's CachedListFetcher, so reads and
    // new comments meet in one place.
    commentsLoader = createCaching(commentsCache,
        createAsync(createConvertingFetcher(getRequestFactory, new FeedParser(xmlParser))),
        7200000L);
    HttpFetcher categoriesFetcher = createConvertingFetcher(getRequestFactory,
        new CategoriesParser(xmlParser));
    // Two cache layers. A persistent cache (604800000) wraps the raw fetcher inside the async
    // task. A one-entry bounded cache (7200000) wraps the task itself, so it is checked first in
    // the chain.
    FetchTask categoriesTask = createAsync(
        createCaching(createPersistentCache(), categoriesFetcher, 604800000L));
    categoriesLoader = createCaching(createCache(1), categoriesTask, 7200000L);
    FetchTask eventsTask = createAsync(
        createConvertingFetcher(getRequestFactory, new VideoFeedParser(xmlParser)));
    // Returned by getFeedRequester; a 20-entry cache of its own, not shared with any other
    // fetcher.
    eventsLoader = createCaching(createCache(20), eventsTask, 7200000L);
    HttpFetcher playlistsFeedFetcher = createConvertingFetcher(getRequestFactory,
        new PlaylistsParser(xmlParser));
    // Same two-layer pattern as categories: persistent cache with 86400000 inside the task, and a
    // 20-entry bounded cache with 7200000 outside. loadFavoriteVideos uses it.
    FetchTask playlistsTask = createAsync(
        createCaching(createPersistentCache(), playlistsFeedFetcher, 86400000L));
    playlistsFeedLoader = createCaching(createCache(20), playlistsTask, 7200000L);

    userFeedLoader = userAuthorizer
        .authorize(createCaching(responseCache,
            createAsync(createConvertingFetcher(getRequestFactory, atomParser)), 1800000L));
    // liveEventLoader with authorization added, so it shares liveEventCache. loadUserSubscriptions
    // and getUserSubscriptionsLoader hand it out.
    userLiveEventLoader = userAuthorizer.authorize(liveEventLoader);
    userVideosLoader = userAuthorizer.authorize(createCaching(videoCache,
        createAsync(videoLoader), 1800000L));
    // Uses userVideoCache, which has the version-keyed VideoPageExpander, and 300000; only the
    // live event chains (60000) and the uncached user feed (0) use smaller values.
    watchLaterLoader = userAuthorizer.authorize(createCaching(userVideoCache,
        createAsync(videoLoader), 300000L));

    uploadsPath = new PathKey("uploads");
    // Here authorization wraps the raw ChannelParser fetcher beneath createAsync and caching, not
    // the cached chain as elsewhere. subscribe and unsubscribe target the subscriptionCache it
    // fills.
    subscriptionsLoader = createCaching(subscriptionCache,
        createAsync(userAuthorizer.authorize(createConvertingFetcher(getRequestFactory,
            new ChannelParser(xmlParser)))), 1800000L);
    // One authorized POST fetcher reused by postTask, subscribeLoader and addToPlaylistLoader.
    postFetcher = userAuthorizer.authorize(createFetcher(postRequestFactory));
    // Runs postFetcher through FetchTask.create on the inherited executor, whereas the other async
    // chains go through createAsync.
    postTask = FetchTask.create(executor, postFetcher);
    // Ratings post through postTask. KeyedRequestLoader.createKey turns each rating request into a
    // matcher for responseCache requests with the same URI key.
    rateVideoLoader = new KeyedRequestLoader(this, responseCache, postTask);

    // One authorized DELETE fetcher shared by unsubscribe, deletePlaylistEntry, deletePlaylist,
    // removeFavorite, deleteVideo and removeFromWatchLater.
    deleteFetcher = userAuthorizer.authorize(createFetcher(deleteRequestFactory));
    // Each createInvalidating write pairs a PathKey with the cache its readers fill: subscriptions
    // with subscriptionCache, playlists with playlistPageCache, and favorites, watch_later and
    // uploads with channelCache.
    subscribeLoader = createAsync(createInvalidating(new PathKey("subscriptions"),
        subscriptionCache, postFetcher));
    unsubscribeLoader = createAsync(createInvalidating(new PathKey("subscriptions"),
        subscriptionCache, deleteFetcher));
    feedConverter = ConverterFactory.forFeeds(xmlParser);

    // Playlist entry adds and deletes go through CachedListFetcher and CachedFeedFetcher over
    // channelCache rather than createInvalidating.
    addToPlaylistLoader = createAsync(new CachedListFetcher(channelCache, postFetcher));
    deletePlaylistEntryLoader = createAsync(new CachedFeedFetcher(channelCache, deleteFetcher));

    // createPlaylist parses its POST response with the feed converter; deletePlaylist reuses the
    // raw delete fetcher, so its response is not parsed here.
    FeedFetcher playlistsFetcher = userAuthorizer
        .authorize(createConvertingFetcher(postRequestFactory, feedConverter));
    createPlaylistLoader = createAsync(createInvalidating(new PathKey("playlists"),
        playlistPageCache, playlistsFetcher));
    deletePlaylistLoader = createAsync(createInvalidating(new PathKey("playlists"),
        playlistPageCache, deleteFetcher));

    FeedFetcher favoritesFetcher = userAuthorizer
        .authorize(createConvertingFetcher(postRequestFactory, atomParser));
    addFavoriteLoader = createAsync(createInvalidating(new PathKey("favorites"),
        channelCache, favoritesFetcher));
    FeedFetcher addCommentFetcher = userAuthorizer
        .authorize(createConvertingFetcher(postRequestFactory, new EntryParser(xmlParser)));
    addCommentLoader = createAsync(new CachedListFetcher(commentsCache, addCommentFetcher));

    FeedFetcher watchLaterFetcher = userAuthorizer
        .authorize(createFetcher(postRequestFactory));
    addToWatchLaterLoader = createAsync(createInvalidating(new PathKey("watch_later"),
        channelCache, watchLaterFetcher));

    removeFavoriteLoader = createAsync(createInvalidating(new PathKey("favorites"),
        channelCache, deleteFetcher));
    // Search is sent through the POST factory with SearchParser, authorized and with no cache
    // layer.
    videoSearchLoader = createAsync(userAuthorizer
        .authorize(createConvertingFetcher(postRequestFactory, new SearchParser())));
    deleteVideoLoader = createAsync(createInvalidating(new PathKey("uploads"),
        channelCache, deleteFetcher));
    removeFromWatchLaterLoader = createAsync(createInvalidating(new PathKey("watch_later"),
        channelCache, deleteFetcher));
    // updateVideo is the only write built with createInvalidating that uses the PUT factory; its
    // response is parsed with AtomParser.
    FeedFetcher uploadsFetcher = userAuthorizer
        .authorize(createConvertingFetcher(putRequestFactory, atomParser));
    updateVideoLoader = createAsync(createInvalidating(new PathKey("uploads"),
        channelCache, uploadsFetcher));

    // Base of liveEventVideoCache, with 300 entries, the second-largest bounded cache here.
    liveEventSourceCache = createCache(300);
    liveEventVideoCache = new ExpandingCache(liveEventSourceCache, responseCache,
        new LiveEventVideoExpander());
    LiveEventsParser liveEventsParser = new LiveEventsParser(xmlParser,
        Util.isLowMemory(context));
    // Built with CachingRequest.create and the inherited clock directly instead of createCaching;
    // requestLiveEvent uses it with 60000.
    liveEventsLoader = CachingRequest.create(liveEventVideoCache,
        createAsync(createConvertingFetcher(getRequestFactory, liveEventsParser)),
        clock, 60000L);
    LiveEventVideosParser liveEventVideosParser = new LiveEventVideosParser(xmlParser,
        Util.isLowMemory(context));
    FetchTask liveEventVideosTask = createAsync(
        createConvertingFetcher(getRequestFactory, liveEventVideosParser));
    BoundedCache liveEventPageCache = createCache(20);
    // Expanding caches are nested here. LiveEventPageExpander splits a page into events keyed by
    // self URI, and liveEventVideoCache's LiveEventVideoExpander splits each event into its video
    // keyed by id.
    liveEventVideosLoader = createCaching(new ExpandingCache(liveEventPageCache,
        liveEventVideoCache, new LiveEventPageExpander()), liveEventVideosTask, 60000L);

    VoidParser voidParser = new VoidParser();
    // VoidParser is given both roles, request factory and response converter; the result goes into
    // its own 100-entry cache.
    FetchTask sharedTask = createAsync(createConvertingFetcher(voidParser, voidParser));
    sharedFeedLoader = createCaching(createCache(100), sharedTask, 7200000L);
    relatedLoader = createAsync(createConvertingFetcher(getRequestFactory,
        new RelatedParser(xmlParser)));
    // PUT fetcher for createUsername, made async first. DefaultPathMatcher then selects
    // liveEventCache requests with a "default" path segment, and authorization wraps the whole
    // chain outermost.
    HttpFetcher gdataPutLoader = createFetcher(putRequestFactory);
    RequestMatcher requestMatcher = new DefaultPathMatcher(this);
    FetchTask createUsernameTask = createAsync(gdataPutLoader);
    createUsernameLoader = userAuthorizer
        .authorize(createMatchInvalidating(requestMatcher, liveEventCache,
            createUsernameTask));

    // Stream URLs are short-lived, so they are never cached.
    streamsLoader = createAsync(createConvertingFetcher(getRequestFactory,
        new VideoStreamsParser(xmlParser)));
    // Adds authorization to the same uncached streams chain that requestStreams uses.
    userStreamsLoader = userAuthorizer.authorize(streamsLoader);
    brandingLoader = createCaching(createCache(20), createAsync(createConvertingFetcher(
        getRequestFactory, new BrandingParser(xmlParser))), 7200000L);
    // Profiles share liveEventCache, where a new username drops the signed-in user's profile.
    profileLoader = createCaching(liveEventCache, createAsync(createConvertingFetcher(
        getRequestFactory, new UserProfileParser(xmlParser))), 1800000L);
    // Authorized view of profileLoader, so requestUserProfile and requestProfile share
    // liveEventCache.
    userProfileLoader = userAuthorizer.authorize(profileLoader);
    // Must follow the creation of userProfileLoader; the authorizer is handed a fetcher that it
    // itself wraps.
    userAuthorizer.setProfileFetcher(userProfileLoader);
    // Uncached: each suggestion request goes to the network through its own async task.
    usernameSuggestionsLoader = createAsync(createConvertingFetcher(getRequestFactory,
        new UsernameSuggestionsParser(xmlParser)));
  }

  @Override
  public final FeedFetcher getHomeFeed()
  {
    // Returns the fetcher itself, not results; it is null until initialize has run.
    return homeFeed;
  }

  /**
   * Removes only the uploads pages; other channelCache entries stay. Throws if initialize() has
   * not run, since both fields are null.
   */
  @Override
  public final void clearChannelCache()
  {
    channelCache.removeMatching(uploadsPath);
  }

  @Override
  public void loadUserFeed(GDataRequest request, Callback callback)
  {
    // Non-final like loadFeed. The call passes user authorization, then the ConfiguredFeedFetcher
    // whose inner cache value is 0.
    userFeedFetcher.fetch(request, callback);
  }

  @Override
  public final void loadFavoriteVideos(GDataRequest request, Callback callback)
  {
    playlistsFeedLoader.fetch(request, callback);
  }

  @Override
  public final void loadUserSubscriptions(GDataRequest request, Callback callback)
  {
    userLiveEventLoader.fetch(request, callback);
  }

  @Override
  public final void getPlaylist(GDataRequest request, Callback callback)
  {
    playlistEntryLoader.fetch(request, callback);
  }

  @Override
  public final void getAuthenticatedPlaylist(GDataRequest request, Callback callback)
  {
    userPlaylistEntryLoader.fetch(request, callback);
  }

  @Override
  public void loadFeed(GDataRequest request, Callback callback)
  {
    feedFetcher.fetch(request, callback);
  }

  @Override
  public final void requestVideo(GDataRequest request, Callback callback)
  {
    feedLoader.fetch(request, callback);
  }

  @Override
  public final FeedFetcher getUserVideoFeed()
  {
    return userVideosLoader;
  }

  @Override
  public final void requestCategories(GDataRequest request, Callback callback)
  {
    categoriesLoader.fetch(request, callback);
  }

  @Override
  public final void requestLiveEvent(GDataRequest request, Callback callback)
  {
    liveEventsLoader.fetch(request, callback);
  }

  @Override
  public final void loadVideoSearch(GDataRequest request, Callback callback)
  {
    videoSearchLoader.fetch(request, callback);
  }

  @Override
  public final void loadLiveEvent(GDataRequest request, Callback callback)
  {
    liveEventLoader.fetch(request, callback);
  }

  @Override
  public final void addComment(GDataRequest request, Callback callback)
  {
    addCommentLoader.fetch(request, callback);
  }

  @Override
  public final void rateVideo(GDataRequest request, Callback callback)
  {
    // The callback fires from the task created with FetchTask.create, and matching responseCache
    // entries are keyed by the request's URI key.
    rateVideoLoader.fetch(request, callback);
  }

  @Override
  public final void addFavorite(GDataRequest request, Callback callback)
  {
    addFavoriteLoader.fetch(request, callback);
  }

  @Override
  public final void removeFavorite(GDataRequest request, Callback callback)
  {
    removeFavoriteLoader.fetch(request, callback);
  }

  @Override
  public final void addToWatchLater(GDataRequest request, Callback callback)
  {
    addToWatchLaterLoader.fetch(request, callback);
  }

  @Override
  public final void loadWatchLaterFeed(GDataRequest request, Callback callback)
  {
    removeFromWatchLaterLoader.fetch(request, callback);
  }

  @Override
  public final void addToPlaylist(GDataRequest request, Callback callback)
  {
    addToPlaylistLoader.fetch(request, callback);
  }

  @Override
  public final void deletePlaylistEntry(GDataRequest request, Callback callback)
  {
    deletePlaylistEntryLoader.fetch(request, callback);
  }

  @Override
  public final void subscribe(GDataRequest request, Callback callback)
  {
    subscribeLoader.fetch(request, callback);
  }

  @Override
  public final void unsubscribe(GDataRequest request, Callback callback)
  {
    unsubscribeLoader.fetch(request, callback);
  }

  @Override
  public final void createPlaylist(GDataRequest request, Callback callback)
  {
    createPlaylistLoader.fetch(request, callback);
  }

  @Override
  public final void deletePlaylist(GDataRequest request, Callback callback)
  {
    deletePlaylistLoader.fetch(request, callback);
  }

  @Override
  public final void updateVideo(GDataRequest request, Callback callback)
  {
    updateVideoLoader.fetch(request, callback);
  }

  @Override
  public final void deleteVideo(GDataRequest request, Callback callback)
  {
    deleteVideoLoader.fetch(request, callback);
  }

  @Override
  public final void loadRelated(GDataRequest request, Callback callback)
  {
    relatedLoader.fetch(request, callback);
  }

  @Override
  public final FeedFetcher getRelatedFetcher()
  {
    return relatedLoader;
  }

  @Override
  public final void requestStreams(GDataRequest request, Callback callback)
  {
    streamsLoader.fetch(request, callback);
  }

  @Override
  public final void requestAuthenticatedStreams(GDataRequest request, Callback callback)
  {
    userStreamsLoader.fetch(request, callback);
  }

  @Override
  public final void requestBranding(GDataRequest request, Callback callback)
  {
    brandingLoader.fetch(request, callback);
  }

  @Override
  public final void requestUserProfile(GDataRequest request, Callback callback)
  {
    // Unauthorized read of the profile chain; requestProfile below goes through the authorized
    // wrapper of this same chain and cache.
    profileLoader.fetch(request, callback);
  }

  @Override
  public final void requestProfile(GDataRequest request, Callback callback)
  {
    userProfileLoader.fetch(request, callback);
  }

  @Override
  public final void getUsernameSuggestions(GDataRequest request, Callback callback)
  {
    usernameSuggestionsLoader.fetch(request, callback);
  }

  @Override
  public final void createUsername(GDataRequest request, Callback callback)
  {
    // Authorization is outermost, so it applies before the PUT and the liveEventCache matching
    // run.
    createUsernameLoader.fetch(request, callback);
  }

  @Override
  public final FeedFetcher getDefaultFeed()
  {
    return defaultLoader;
  }

  @Override
  public final FeedFetcher getUserVideos()
  {
    return userVideosLoader;
  }

  @Override
  public final FeedFetcher getDefaultCache()
  {
    return defaultLoader;
  }

  @Override
  public final FeedFetcher getFeedLoader()
  {
    return feedLoader;
  }

  @Override
  public final FeedFetcher getUserPlaylists()
  {
    return userFeedLoader;
  }

  @Override
  public final FeedFetcher getDefaultList()
  {
    return defaultLoader;
  }

  @Override
  public final FeedFetcher getWatchLaterFetcher()
  {
    return watchLaterLoader;
  }

  @Override
  public final FeedFetcher getFeedRequester()
  {
    return eventsLoader;
  }

  @Override
  public final FeedFetcher getPlaylistsFetcher()
  {
    return playlistsLoader;
  }

  @Override
  public final FeedFetcher getPlaylistsFeed()
  {
    return playlistPageLoader;
  }

  @Override
  public final FeedFetcher getSearchFetcher()
  {
    return defaultLoader;
  }

  @Override
  public final FeedFetcher getAuthenticatedPlaylistFetcher()
  {
    return userVideosLoader;
  }

  @Override
  public final FeedFetcher getUploadsFetcher()
  {
    return userVideosLoader;
  }

  @Override
  public final FeedFetcher getFavoritesFetcher()
  {
    return userVideosLoader;
  }

  @Override
  public final FeedFetcher getCommentsRequester()
  {
    return commentsLoader;
  }

  @Override
  public final FeedFetcher getSubscriptionsFetcher()
  {
    return subscriptionsLoader;
  }

  @Override
  public final FeedFetcher getPlaylistFetcher()
  {
    return defaultLoader;
  }

  public final FeedFetcher getUserSubscriptionsLoader()
  {
    // The only public accessor here without @Override; it returns the same instance that
    // loadUserSubscriptions uses.
    return userLiveEventLoader;
  }

}
