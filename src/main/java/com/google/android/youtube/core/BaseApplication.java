/*
 * Declares the process-wide services that core code reaches through the application object: user
 * authorization, analytics, preferences, the GData service, and the stats and subtitles clients.
 * Subclasses create and keep each one; callers reach them only through these getters.
 */
package com.google.android.youtube.core;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.cache.StatsClient;
import com.google.android.youtube.core.cache.SubtitlesClient;

/**
 * The application that the core screens and views run in: it hands them the services that it
 * keeps for the whole process.
 */
public abstract class BaseApplication extends Application {

  public abstract UserAuthorizer getUserAuthorizer();

  public abstract Analytics getAnalytics();

  public abstract SharedPreferences getPreferences();

  public abstract GDataService getGDataService();

  public abstract StatsClient getStatsClient();

  public abstract SubtitlesClient getSubtitlesClient();

}
