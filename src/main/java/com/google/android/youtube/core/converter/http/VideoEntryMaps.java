/*
 * Lookup tables from the codes found in GData entries to model values. They are filled once during
 * class initialization and only read by the shown handlers. The enum tables come from byName, so a
 * code matches only when it equals the lower-cased constant name exactly; the other tables are
 * written out by hand in the static block. A code missing from a table yields null from get, which
 * the handlers pass on as it is.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.model.Event;
import com.google.android.youtube.core.model.LiveEvent;
import com.google.android.youtube.core.model.Stream;
import com.google.android.youtube.core.model.Subscription;
import com.google.android.youtube.core.model.Video;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The codes of the GData entries mapped onto the model's constants. Enum-valued codes are the
 * constant names in lower case (e.g. "movie", "action_adventure", "video_uploaded", "live").
 */
final class VideoEntryMaps {

  static final Map<String, Video.MediaType> MEDIA_TYPES = byName(Video.MediaType.values());
  static final Map<String, Video.Movie.MovieGenre> MOVIE_GENRES =
      byName(Video.Movie.MovieGenre.values());
  static final Map<String, Video.Episode.EpisodeGenre> SHOW_GENRES =
      byName(Video.Episode.EpisodeGenre.values());
  static final Map<String, Video.ThreeDSource> THREE_D_SOURCES =
      byName(Video.ThreeDSource.values());
  /** Activity feed category terms (scheme userevents.cat). */
  static final Map<String, Event.Action> EVENT_ACTIONS = byName(Event.Action.values());
  /** Subscription category terms (scheme subscriptiontypes.cat). */
  static final Map<String, Subscription.Type> SUBSCRIPTION_TYPES =
      byName(Subscription.Type.values());
  static final Map<String, LiveEvent.Status> LIVE_STATUSES = byName(LiveEvent.Status.values());

  /** Release medium codes to their names. */
  static final Map<String, String> RELEASE_MEDIUMS = new HashMap<String, String>();

  /** yt:state reasonCode, or name when it has none. */
  static final Map<String, Video.State> STATES = new HashMap<String, Video.State>();

  /** yt:format of a media:content stream. */
  static final Map<Integer, Stream.Quality> QUALITIES = new HashMap<Integer, Stream.Quality>();

  static {
    RELEASE_MEDIUMS.put("theatrical", "Theatrical");
    RELEASE_MEDIUMS.put("dvd", "DVD");
    RELEASE_MEDIUMS.put("tv", "TV");
    RELEASE_MEDIUMS.put("web", "Web");

    STATES.put("processing", Video.State.PROCESSING);
    STATES.put("deleted", Video.State.DELETED);
    STATES.put("rejected", Video.State.REJECTED);
    STATES.put("failed", Video.State.FAILED);
    STATES.put("private", Video.State.PRIVATE);
    // Keys are compared exactly, so the camel-case reason codes must keep their capitals.
    STATES.put("requesterRegion", Video.State.COUNTRY_RESTRICTED);
    STATES.put("limitedSyndication", Video.State.NOT_AVAILABLE_ON_MOBILE);
    STATES.put("paymentRequired", Video.State.PAYMENT_REQUIRED);

    // Keys are yt:format numbers; any format not listed has no quality.
    QUALITIES.put(1, Stream.Quality.SD);
    QUALITIES.put(6, Stream.Quality.SD);
    QUALITIES.put(18, Stream.Quality.HQ);
    QUALITIES.put(22, Stream.Quality.HD);
  }

  private VideoEntryMaps() {
  }

  private static <T extends Enum<T>> Map<String, T> byName(T[] values) {
    Map<String, T> map = new HashMap<String, T>();
    for (T value : values) {
      map.put(value.name().toLowerCase(Locale.US), value);
    }
    return map;
  }
}
