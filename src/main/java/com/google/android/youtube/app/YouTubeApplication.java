/*
 * Builds every shared service in onCreate, which the platform runs before any activity or service
 * of the process exists. The getters hand out those same instances for the life of the process.
 * All network clients share one four-thread scheduled executor and one pooled HttpClient, and
 * several share the default SharedPreferences. The device id is created on first launch and kept
 * across clearData, so the servers see the same device until the app's stored data is wiped.
 */
package com.google.android.youtube.app;

import android.accounts.AccountManager;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;

import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.BaseApplication;
import com.google.android.youtube.core.async.DeviceAuthorizer;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.AdsClient;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.GDataCacheLoader;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.cache.StatsClient;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.cache.SubtitlesClient;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.utils.SafeSearch;
import com.google.android.youtube.plus1.PlusOneClient;
import com.google.android.youtube.plus1.UserAuthPlusOneClient;
import com.google.fndroid.youtube.R;

import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The phone app's application: creates, once per process, every service that the screens ask
 * it for. The servers' base URI is core.async.ServerConfig's.
 */
public class YouTubeApplication extends BaseApplication {

  /**
   * Preference key of the device id; clearData writes the id back under it so it survives.
   */
  private static final String KEY_DEVICE_ID = "device_id";

  private SharedPreferences preferences;
  private ScheduledExecutorService executor;
  private String deviceId;
  private Analytics analytics;
  private UserAuthorizer userAuthorizer;
  private GDataCacheLoader gdataService;
  private CacheManager cacheManager;
  private Storage storage;
  private AdsClient adsClient;
  private StatsClient statsClient;
  private SubtitlesClient subtitlesClient;
  private SettingsStore settingsStore;
  private AccountStore accountStore;
  private RemoteClient remoteClient;
  private ScreensClient screensClient;
  private PlusOneClient plusOneClient;
  private YouTubePlatformUtil platformUtil;
  private SafeSearch safeSearch;
  private SearchRecentSuggestions searchSuggestions;

  @Override
  public void onCreate() {
    super.onCreate();
    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    // Read before anything else, because DeviceAuthorizer and ScreensClient are built with it.
    deviceId = preferences.getString(KEY_DEVICE_ID, null);
    if (deviceId == null) {
      deviceId = UUID.randomUUID().toString();
      // apply writes to disk in the background, but the in-memory preferences already hold the
      // value, so later reads in this process see it.
      preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }
    // Four core threads run all background work, including every client request and RemoteClient's
    // polls. A task waits whenever all four are busy.
    executor = new ScheduledThreadPoolExecutor(4);
    // Plain HTTP: the servers are reached through ServerConfig's base URI.
    PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
        RegistryBuilder.<ConnectionSocketFactory>create()
            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
    // At most 8 connections to any one host exist at a time; further requests to that host wait
    // for a free connection.
    connections.setDefaultMaxPerRoute(8);
    HttpClient httpClient = HttpClients.custom().setConnectionManager(connections).build();

    analytics = new Analytics();
    AccountManager accountManager = AccountManager.get(this);
    userAuthorizer = new UserAuthorizer(accountManager, preferences);
    // System::currentTimeMillis supplies the loader's clock.
    gdataService = new GDataCacheLoader(this, executor, httpClient, System::currentTimeMillis,
        new XmlParser(), false, true, new HashSet<Object>());
    // Configured right after construction, before any screen can ask for the service, with device
    // auth built from the device id and with the user's sign-in.
    gdataService.initialize(new DeviceAuthorizer(deviceId), userAuthorizer,
        GDataRequest.Version.V2);
    cacheManager = new CacheManager(executor, httpClient);
    storage = new Storage(executor, httpClient);
    adsClient = new AdsClient(executor, httpClient);
    statsClient = new StatsClient(executor, httpClient);
    subtitlesClient = new SubtitlesClient(executor, httpClient);
    settingsStore = new SettingsStore(userAuthorizer, gdataService, analytics);
    // Resource values are read only once, here; ConfigData's final fields keep them for the life
    // of the process.
    accountStore = new AccountStore(new ConfigData(getResources()));
    remoteClient = new RemoteClient(httpClient, executor);
    screensClient = new ScreensClient(httpClient, executor, deviceId);
    // mainThread::post lets the +1 client hand work to the UI thread, and the executor is passed
    // to it as well.
    Handler mainThread = new Handler(Looper.getMainLooper());
    plusOneClient = new UserAuthPlusOneClient(getPackageName(), getPackageManager(),
        getString(R.string.plus_one_developer_key), getString(R.string.plus_one_client_id),
        accountManager, userAuthorizer, mainThread::post, executor);
    platformUtil = new YouTubePlatformUtil();
    safeSearch = new SafeSearch(preferences);
    // Uses the same authority and mode as SearchSuggestionsProvider, so clearData's clearHistory
    // empties the provider's store.
    searchSuggestions = new SearchRecentSuggestions(this, SearchSuggestionsProvider.AUTHORITY,
        SearchSuggestionsProvider.MODE);
  }

  @Override
  public Analytics getAnalytics() {
    return analytics;
  }

  @Override
  public SharedPreferences getPreferences() {
    return preferences;
  }

  @Override
  public UserAuthorizer getUserAuthorizer() {
    return userAuthorizer;
  }

  @Override
  public GDataService getGDataService() {
    return gdataService;
  }

  @Override
  public StatsClient getStatsClient() {
    return statsClient;
  }

  @Override
  public SubtitlesClient getSubtitlesClient() {
    return subtitlesClient;
  }

  public AdsClient getAdsClient() {
    return adsClient;
  }

  public CacheManager getCacheManager() {
    return cacheManager;
  }

  public Storage getStorage() {
    return storage;
  }

  /**
   * Returns the scheduled executor typed as a plain Executor, so callers can submit work but not
   * schedule it.
   */
  public Executor getExecutor() {
    return executor;
  }

  public SettingsStore getSettingsStore() {
    return settingsStore;
  }

  public AccountStore getAccountStore() {
    return accountStore;
  }

  /** The app's configuration; the same store as getAccountStore. */
  public AccountStore getConfig() {
    return accountStore;
  }

  public RemoteClient getRemoteClient() {
    return remoteClient;
  }

  public ScreensClient getScreensClient() {
    return screensClient;
  }

  public PlusOneClient getPlusOneClient() {
    return plusOneClient;
  }

  public YouTubePlatformUtil getPlatformUtil() {
    return platformUtil;
  }

  public SafeSearch getSafeSearchPreferences() {
    return safeSearch;
  }

  public SearchRecentSuggestions getSearchSuggestions() {
    return searchSuggestions;
  }

  /** This device's id, made once and kept in the preferences; the servers tell devices by it. */
  public String getDeviceInfo() {
    return deviceId;
  }

  /** Forgets the user's data: the search history, the signed-in account and the settings. */
  public void clearData() {
    searchSuggestions.clearHistory();
    userAuthorizer.signOut();
    // SharedPreferences.Editor applies clear() before the puts of the same edit whatever the call
    // order, so afterwards only device_id remains. The deviceId field is untouched, so
    // getDeviceInfo keeps returning the same value.
    preferences.edit().clear().putString(KEY_DEVICE_ID, deviceId).apply();
  }
}
