/*
 * Models one video entry as immutable values that Video.Builder fills in while the entry is
 * parsed. The builder starts a video as playable and public, with zero counts and empty lists. The
 * private constructor copies every field and copies each list and the set, so a built Video never
 * changes when its builder is used again. The list fields are read-only views, and the monetized
 * countries stay private and can only be queried through isMonetized. The derived checks (live,
 * movie, branding, music) each read a single field and give false for null.
 */
package com.google.android.youtube.core.model;

import android.net.Uri;
import android.text.TextUtils;

import com.google.fndroid.youtube.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A video entry: its metadata, links, state and streams.
 */
public final class Video {

  /** Whether the video can be played, and if not, why. */
  public enum State {
    /**
     * Zero stands for no explanation and only PLAYABLE carries it, so the resource id is
     * meaningful only for the other states.
     */
    PLAYABLE(0),
    PROCESSING(R.string.video_state_processing),
    DELETED(R.string.video_state_deleted),
    REJECTED(R.string.video_state_rejected),
    FAILED(R.string.video_state_failed),
    PRIVATE(R.string.video_state_private),
    COUNTRY_RESTRICTED(R.string.video_state_country_restricted),
    NOT_AVAILABLE_ON_MOBILE(R.string.video_state_not_available_on_mobile),
    PAYMENT_REQUIRED(R.string.video_state_payment_required);

    /** The message that explains the state to the viewer; none for PLAYABLE. */
    public final int explanationId;

    State(int explanationId) {
      this.explanationId = explanationId;
    }
  }

  /** Who may see the video. */
  public enum Privacy {
    PUBLIC(R.string.privacy_public),
    UNLISTED(R.string.privacy_unlisted),
    PRIVATE(R.string.privacy_private);

    /**
     * String resource that names the privacy level for display.
     */
    public final int nameId;

    Privacy(int nameId) {
      this.nameId = nameId;
    }
  }

  /** How a 3D video was made. */
  public enum ThreeDSource {
    ORIGINAL,
    CONVERTED
  }

  /** The kind of a video sold or rented as a title. */
  public enum MediaType {
    MOVIE,
    EPISODE
  }

  /**
   * Serves only as a namespace for MovieGenre; the builder's addGenre overloads accept this type
   * and EpisodeGenre and nothing else.
   */
  public interface Movie {
    enum MovieGenre {
      ACTION_ADVENTURE,
      ANIMATION,
      COMEDY,
      DOCUMENTARY,
      DRAMA,
      FAMILY,
      HORROR,
      ROMANCE,
      SCIENCE_FICTION,
      THRILLER
    }
  }

  public interface Episode {
    enum EpisodeGenre {
      ANIMATION,
      COMEDY,
      DOCUMENTARY,
      DRAMA,
      KIDS,
      NEWS,
      REALITY,
      SPORTS
    }
  }

  /** The category term of music videos. */
  private static final String MUSIC_CATEGORY = "Music";

  public final String id;
  public final String title;
  public final String description;
  /** The uploader's username. */
  public final String owner;
  public final String ownerDisplayName;
  public final String categoryTerm;
  public final String categoryLabel;
  /**
   * Kept as one string, as read from the entry; it is not split into separate tags here.
   */
  public final String tags;
  /** Where the video was recorded. */
  public final String where;
  /**
   * The Date objects passed to the builder are kept as they are, not copied; each is null when
   * absent.
   */
  public final Date publishedDate;
  public final Date releaseDate;
  public final Date availabilityStart;
  public final Date availabilityEnd;
  /**
   * The counts are 0 when the entry gives none, since the builder's ints start at 0.
   */
  public final int viewCount;
  public final int likesCount;
  public final int dislikesCount;
  public final Uri watchUri;
  public final Uri thumbnailUri;
  public final Uri hqThumbnailUri;
  public final Uri editUri;
  public final Uri commentsUri;
  public final Uri relatedUri;
  public final Uri captionTracksUri;
  /** The live event that the video carries, or null for a video that is not live. */
  public final Uri liveEventUri;
  /**
   * Never null unless a caller passes null to Builder.state, because the builder starts at
   * PLAYABLE.
   */
  public final State state;
  public final Privacy privacy;
  public final boolean is3d;
  public final ThreeDSource threeDSource;
  public final boolean adultContent;
  /** True when autoplaying the video counts toward the autoplay limit. */
  public final boolean moderatedAutoplay;
  public final boolean showSubtitlesAlways;
  public final boolean showSubtitlesByDefault;
  public final MediaType mediaType;
  /**
   * Read-only copy of the builder's streams in the order they were added; AdVideoCallback scans it
   * in that order to pick an ad's stream.
   */
  public final List<Stream> streams;
  public final List<String> releaseMediums;
  /** Movie and episode genres. */
  public final List<Enum<?>> genres;
  public final List<PricingStructure> pricing;
  /**
   * Read through getDefaultSubtitleLanguageCode; null when the entry names none.
   */
  private final String defaultSubtitleLanguageCode;
  /**
   * A plain HashSet copy that is never handed out, so no caller can change it after build.
   */
  private final Set<String> monetizedCountries;

  /**
   * Copies each field from the builder; lists become unmodifiable copies, so later addStream or
   * addGenre calls on the builder don't change this video.
   */
  private Video(Builder builder) {
    id = builder.id;
    title = builder.title;
    description = builder.description;
    owner = builder.owner;
    ownerDisplayName = builder.ownerDisplayName;
    categoryTerm = builder.categoryTerm;
    categoryLabel = builder.categoryLabel;
    tags = builder.tags;
    where = builder.where;
    publishedDate = builder.publishedDate;
    releaseDate = builder.releaseDate;
    availabilityStart = builder.availabilityStart;
    availabilityEnd = builder.availabilityEnd;
    viewCount = builder.viewCount;
    likesCount = builder.likesCount;
    dislikesCount = builder.dislikesCount;
    watchUri = builder.watchUri;
    thumbnailUri = builder.thumbnailUri;
    hqThumbnailUri = builder.hqThumbnailUri;
    editUri = builder.editUri;
    commentsUri = builder.commentsUri;
    relatedUri = builder.relatedUri;
    captionTracksUri = builder.captionTracksUri;
    liveEventUri = builder.liveEventUri;
    state = builder.state;
    privacy = builder.privacy;
    is3d = builder.is3d;
    threeDSource = builder.threeDSource;
    adultContent = builder.adultContent;
    moderatedAutoplay = builder.moderatedAutoplay;
    showSubtitlesAlways = builder.showSubtitlesAlways;
    showSubtitlesByDefault = builder.showSubtitlesByDefault;
    mediaType = builder.mediaType;
    streams = Collections.unmodifiableList(new ArrayList<Stream>(builder.streams));
    releaseMediums = Collections.unmodifiableList(new ArrayList<String>(builder.releaseMediums));
    genres = Collections.unmodifiableList(new ArrayList<Enum<?>>(builder.genres));
    pricing = Collections.unmodifiableList(new ArrayList<PricingStructure>(builder.pricing));
    defaultSubtitleLanguageCode = builder.defaultSubtitleLanguageCode;
    monetizedCountries = new HashSet<String>(builder.monetizedCountries);
  }

  /**
   * A video counts as live exactly when it has a live event URI; no other field is consulted.
   */
  public boolean isLive() {
    return liveEventUri != null;
  }

  /**
   * False both for episodes and when the media type was never set (null).
   */
  public boolean isMovie() {
    return mediaType == MediaType.MOVIE;
  }

  /** True when ads may be shown with the video in the given country. */
  public boolean isMonetized(String country) {
    // Exact, case-sensitive lookup in the set filled by addMonetizedCountry; a country that was
    // never added, or null, gives false.
    return monetizedCountries.contains(country);
  }

  /** Only a video with an owner can carry the owner's channel branding. */
  public boolean couldHaveBranding() {
    // A null or empty owner gives false.
    return !TextUtils.isEmpty(owner);
  }

  public boolean couldBeMusicVideo() {
    // Calls equals on the constant, so a null category term gives false instead of throwing; the
    // match is case-sensitive, e.g. "music" gives false.
    return MUSIC_CATEGORY.equals(categoryTerm);
  }

  /** The caption language shown by default, or null. */
  public String getDefaultSubtitleLanguageCode() {
    return defaultSubtitleLanguageCode;
  }

  /**
   * Collects a video entry's fields while it is parsed. A video is playable and public unless the
   * entry says otherwise.
   */
  public static final class Builder implements ModelBuilder<Video> {
    private String id;
    private String title;
    private String description;
    private String owner;
    private String ownerDisplayName;
    private String categoryTerm;
    private String categoryLabel;
    private String tags;
    private String where;
    private Date publishedDate;
    private Date releaseDate;
    private Date availabilityStart;
    private Date availabilityEnd;
    private int viewCount;
    private int likesCount;
    private int dislikesCount;
    private Uri watchUri;
    private Uri thumbnailUri;
    private Uri hqThumbnailUri;
    private Uri editUri;
    private Uri commentsUri;
    private Uri relatedUri;
    private Uri captionTracksUri;
    private Uri liveEventUri;
    /**
     * These defaults hold when the entry carries no state or privacy element.
     */
    private State state = State.PLAYABLE;
    private Privacy privacy = Privacy.PUBLIC;
    private boolean is3d;
    private ThreeDSource threeDSource;
    private boolean adultContent;
    private boolean moderatedAutoplay;
    private boolean showSubtitlesAlways;
    private boolean showSubtitlesByDefault;
    private MediaType mediaType;
    /**
     * Grown only by the add methods; nothing removes an item, and duplicates are kept in call
     * order.
     */
    private final List<Stream> streams = new ArrayList<Stream>();
    private final List<String> releaseMediums = new ArrayList<String>();
    private final List<Enum<?>> genres = new ArrayList<Enum<?>>();
    private final List<PricingStructure> pricing = new ArrayList<PricingStructure>();
    private String defaultSubtitleLanguageCode;
    /**
     * A set, so adding the same country twice keeps one entry.
     */
    private final Set<String> monetizedCountries = new HashSet<String>();

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    public Builder owner(String owner) {
      this.owner = owner;
      return this;
    }

    public Builder ownerDisplayName(String ownerDisplayName) {
      this.ownerDisplayName = ownerDisplayName;
      return this;
    }

    public Builder categoryTerm(String categoryTerm) {
      this.categoryTerm = categoryTerm;
      return this;
    }

    public Builder categoryLabel(String categoryLabel) {
      this.categoryLabel = categoryLabel;
      return this;
    }

    public Builder tags(String tags) {
      this.tags = tags;
      return this;
    }

    public Builder where(String where) {
      this.where = where;
      return this;
    }

    public Builder publishedDate(Date publishedDate) {
      this.publishedDate = publishedDate;
      return this;
    }

    /**
     * The builder's only getter: it returns the date given to publishedDate so far, or null.
     */
    public Date getPublishedDate() {
      return publishedDate;
    }

    public Builder releaseDate(Date releaseDate) {
      this.releaseDate = releaseDate;
      return this;
    }

    public Builder availabilityStart(Date availabilityStart) {
      this.availabilityStart = availabilityStart;
      return this;
    }

    public Builder availabilityEnd(Date availabilityEnd) {
      this.availabilityEnd = availabilityEnd;
      return this;
    }

    public Builder viewCount(int viewCount) {
      this.viewCount = viewCount;
      return this;
    }

    public Builder likesCount(int likesCount) {
      this.likesCount = likesCount;
      return this;
    }

    public Builder dislikesCount(int dislikesCount) {
      this.dislikesCount = dislikesCount;
      return this;
    }

    public Builder watchUri(Uri watchUri) {
      this.watchUri = watchUri;
      return this;
    }

    public Builder thumbnailUri(Uri thumbnailUri) {
      this.thumbnailUri = thumbnailUri;
      return this;
    }

    public Builder hqThumbnailUri(Uri hqThumbnailUri) {
      this.hqThumbnailUri = hqThumbnailUri;
      return this;
    }

    public Builder editUri(Uri editUri) {
      this.editUri = editUri;
      return this;
    }

    public Builder commentsUri(Uri commentsUri) {
      this.commentsUri = commentsUri;
      return this;
    }

    public Builder relatedUri(Uri relatedUri) {
      this.relatedUri = relatedUri;
      return this;
    }

    public Builder captionTracksUri(Uri captionTracksUri) {
      this.captionTracksUri = captionTracksUri;
      return this;
    }

    public Builder liveEventUri(Uri liveEventUri) {
      this.liveEventUri = liveEventUri;
      return this;
    }

    /**
     * Replaces the PLAYABLE default; passing null leaves the video with no state.
     */
    public Builder state(State state) {
      this.state = state;
      return this;
    }

    public Builder privacy(Privacy privacy) {
      this.privacy = privacy;
      return this;
    }

    public Builder is3d(boolean is3d) {
      this.is3d = is3d;
      return this;
    }

    public Builder threeDSource(ThreeDSource threeDSource) {
      this.threeDSource = threeDSource;
      return this;
    }

    public Builder adultContent(boolean adultContent) {
      this.adultContent = adultContent;
      return this;
    }

    public Builder moderatedAutoplay(boolean moderatedAutoplay) {
      this.moderatedAutoplay = moderatedAutoplay;
      return this;
    }

    public Builder showSubtitlesAlways(boolean showSubtitlesAlways) {
      this.showSubtitlesAlways = showSubtitlesAlways;
      return this;
    }

    public Builder showSubtitlesByDefault(boolean showSubtitlesByDefault) {
      this.showSubtitlesByDefault = showSubtitlesByDefault;
      return this;
    }

    public Builder defaultSubtitleLanguageCode(String defaultSubtitleLanguageCode) {
      this.defaultSubtitleLanguageCode = defaultSubtitleLanguageCode;
      return this;
    }

    public Builder mediaType(MediaType mediaType) {
      this.mediaType = mediaType;
      return this;
    }

    public Builder addStream(Stream stream) {
      streams.add(stream);
      return this;
    }

    public Builder addReleaseMedium(String releaseMedium) {
      releaseMediums.add(releaseMedium);
      return this;
    }

    /**
     * The two overloads let only movie and episode genres into the shared list; both append in
     * call order.
     */
    public Builder addGenre(Movie.MovieGenre genre) {
      genres.add(genre);
      return this;
    }

    public Builder addGenre(Episode.EpisodeGenre genre) {
      genres.add(genre);
      return this;
    }

    public Builder addPricing(PricingStructure pricingStructure) {
      pricing.add(pricingStructure);
      return this;
    }

    public Builder addMonetizedCountry(String country) {
      monetizedCountries.add(country);
      return this;
    }

    @Override
    public Video build() {
      // Each call makes a new, independent Video from the builder's current values, so one builder
      // can build several videos.
      return new Video(this);
    }
  }
}
