/*
 * Holds the handlers for one video entry, and the register method that binds them to paths under a
 * given entry path. This lets the same rules serve a feed's entries and the video nested in a live
 * event. The static handlers keep no fields and are shared by all parsers. Handlers created with
 * new in register get one instance per registration, and the thumbnail handler captures the
 * lowMemory choice. Text values are set at an element's end, attribute values at its start.
 */
package com.google.android.youtube.core.converter.http;

import android.net.Uri;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.converter.XmlRulesBuilder;
import com.google.android.youtube.core.model.ModelBuilder;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.TypedStack;
import com.google.android.youtube.core.utils.Util;

import org.xml.sax.Attributes;

/**
 * The rules of a GData video entry, shared by the feed and entry parsers. Each handler fills the
 * Video.Builder that {@link #ENTRY} pushes.
 */
final class VideoRules {

  private static final String SCHEMA = "http://gdata.youtube.com/schemas/2007";

  static final ElementHandler ENTRY = new EntryHandler() {
    @Override
    protected ModelBuilder newBuilder() {
      return new Video.Builder();
    }
  };

  private static final ElementHandler ID = new ElementHandler() {
    @Override
    public void end(TypedStack stack, Attributes attributes, String value) {
      stack.peekAs(Video.Builder.class).id(value);
    }
  };

  private static final ElementHandler DESCRIPTION = new ElementHandler() {
    @Override
    public void end(TypedStack stack, Attributes attributes, String value) {
      stack.peekAs(Video.Builder.class).description(value);
    }
  };

  private static final ElementHandler KEYWORDS = new ElementHandler() {
    @Override
    public void end(TypedStack stack, Attributes attributes, String value) {
      stack.peekAs(Video.Builder.class).tags(value);
    }
  };

  /** The uploader: username as text, display name in yt:display. */
  private static final ElementHandler CREDIT = new ElementHandler() {
    @Override
    public void end(TypedStack stack, Attributes attributes, String value) {
      // The attribute is looked up by its qualified name, yt:display. When it is absent, the
      // owner's display name repeats the username.
      String display = attributes.getValue("yt:display");
      stack.peekAs(Video.Builder.class).owner(value)
          .ownerDisplayName(display != null ? display : value);
    }
  };

  private static final ElementHandler CATEGORY = new ElementHandler() {
    @Override
    public void start(TypedStack stack, Attributes attributes) {
      // Only the scheme categories.cat names the video's category; categories of any other scheme
      // are skipped.
      if ((SCHEMA + "/categories.cat").equals(attributes.getValue("scheme"))) {
        stack.peekAs(Video.Builder.class).categoryTerm(attributes.getValue("term"))
            .categoryLabel(attributes.getValue("label"));
      }
    }
  };

  private static final ElementHandler LINK = new ElementHandler() {
    @Override
    public void start(TypedStack stack, Attributes attributes) {
      Video.Builder builder = stack.peekAs(Video.Builder.class);
      String rel = attributes.getValue("rel");
      String href = attributes.getValue("href");
      // A link without href sets nothing. Unknown or absent rel values fall through every branch,
      // so only the five known relations are kept, and a later link with the same rel is passed to
      // the same setter again.
      if (href == null) {
        return;
      }
      Uri uri = Uri.parse(href);
      if ("alternate".equals(rel)) {
        builder.watchUri(uri);
      } else if ("edit".equals(rel)) {
        builder.editUri(uri);
      } else if ((SCHEMA + "#video.related").equals(rel)) {
        builder.relatedUri(uri);
      } else if ((SCHEMA + "#video.captionTracks").equals(rel)) {
        builder.captionTracksUri(uri);
      } else if ((SCHEMA + "#live.event").equals(rel)) {
        builder.liveEventUri(uri);
      }
    }
  };

  private static final ElementHandler PRIVATE = new ElementHandler() {
    @Override
    public void end(TypedStack stack, Attributes attributes, String value) {
      // The presence of yt:private alone marks the video private; its text is not read.
      stack.peekAs(Video.Builder.class).privacy(Video.Privacy.PRIVATE);
    }
  };

  /** action="list" permission="denied" is unlisted; action="autoPlay" permission="moderated". */
  private static final ElementHandler ACCESS_CONTROL = new ElementHandler() {
    @Override
    public void start(TypedStack stack, Attributes attributes) {
      String action = attributes.getValue("action");
      String permission = attributes.getValue("permission");
      // Any other action and permission pair leaves privacy and autoplay untouched; for example,
      // action list with permission allowed sets nothing.
      if ("list".equals(action) && "denied".equals(permission)) {
        stack.peekAs(Video.Builder.class).privacy(Video.Privacy.UNLISTED);
      } else if ("autoPlay".equals(action) && "moderated".equals(permission)) {
        stack.peekAs(Video.Builder.class).moderatedAutoplay(true);
      }
    }
  };

  private static final ElementHandler RATING = new ElementHandler() {
    @Override
    public void end(TypedStack stack, Attributes attributes, String value) {
      // Only the exact text "adult" sets the flag; any other rating text leaves the builder
      // unchanged.
      if ("adult".equals(value)) {
        stack.peekAs(Video.Builder.class).adultContent(true);
      }
    }
  };

  private static final ElementHandler STATISTICS = new ElementHandler() {
    @Override
    public void start(TypedStack stack, Attributes attributes) {
      stack.peekAs(Video.Builder.class)
          .viewCount(Util.parseInt(attributes.getValue("viewCount"), 0));
    }
  };

  /**
   * Bound to the entry-level yt:rating in register; the media:group rating goes to RATING instead.
   * numLikes and numDislikes are separate attributes, and each is parsed on its own.
   */
  private static final ElementHandler LIKES = new ElementHandler() {
    @Override
    public void start(TypedStack stack, Attributes attributes) {
      stack.peekAs(Video.Builder.class)
          .likesCount(Util.parseInt(attributes.getValue("numLikes"), 0))
          .dislikesCount(Util.parseInt(attributes.getValue("numDislikes"), 0));
    }
  };

  /** The countries, comma separated, where ads may go with the video. */
  private static final ElementHandler MONETIZED = new ElementHandler() {
    @Override
    public void start(TypedStack stack, Attributes attributes) {
      String countries = attributes.getValue("countries");
      if (countries != null) {
        // Each piece that Util.split returns for the comma separator is added in order; a missing
        // attribute adds none.
        for (String country : Util.split(countries, ",")) {
          stack.peekAs(Video.Builder.class).addMonetizedCountry(country);
        }
      }
    }
  };

  private VideoRules() {
  }

  /**
   * Adds the rules of a video entry at the given path, without the entry's own handler. A device
   * low on memory takes the medium thumbnail ("mqdefault") as the large one, else "hqdefault".
   */
  static void register(XmlRulesBuilder builder, String entry, boolean lowMemory) {
    // Declared final so the anonymous thumbnail handler below can capture it. With lowMemory true,
    // an hqdefault thumbnail matches no branch and is skipped.
    final String hqName = lowMemory ? "mqdefault" : "hqdefault";
    // Most per-video fields sit inside media:group, so its path is built once and reused.
    String group = entry + "/media:group";
    // Paths are absolute and built from the entry path, so a nested entry such as a live event's
    // content gets its own distinct paths. The caller's entry handler must sit at exactly this
    // entry path, or the peekAs calls find another builder on top.
    builder.add(entry + "/title", new TitleHandler())
        .add(entry + "/published", new PublishedDateHandler())
        .add(entry + "/category", CATEGORY)
        .add(entry + "/link", LINK)
        .add(entry + "/app:control/yt:state", new StateHandler())
        .add(entry + "/gd:comments/gd:feedLink", new CommentsUriHandler())
        .add(entry + "/yt:location", new LocationHandler())
        .add(entry + "/yt:accessControl", ACCESS_CONTROL)
        .add(entry + "/yt:statistics", STATISTICS)
        .add(entry + "/yt:rating", LIKES)
        .add(entry + "/yt:monetized", MONETIZED)
        .add(entry + "/yt:threed", new ThreeDHandler())
        .add(entry + "/yt:firstReleased", new ReleaseDateHandler())
        .add(entry + "/yt:availability", new AvailabilityHandler())
        .add(group + "/yt:videoid", ID)
        .add(group + "/yt:uploaded", new FallbackPublishedDateHandler())
        .add(group + "/yt:private", PRIVATE)
        .add(group + "/media:description", DESCRIPTION)
        .add(group + "/media:keywords", KEYWORDS)
        .add(group + "/media:credit", CREDIT)
        .add(group + "/media:rating", RATING)
        .add(group + "/media:category", new MediaCategoryHandler())
        .add(group + "/media:content", new StreamTagHandler())
        .add(group + "/media:price", new PriceTagHandler())
        .add(group + "/media:thumbnail", new ElementHandler() {
          @Override
          public void start(TypedStack stack, Attributes attributes) {
            String name = attributes.getValue("yt:name");
            String url = attributes.getValue("url");
            // Thumbnails with other names are skipped, and a thumbnail without url sets nothing.
            // default becomes the small thumbnail, and hqName the large one.
            if ("default".equals(name) && url != null) {
              stack.peekAs(Video.Builder.class).thumbnailUri(Uri.parse(url));
            } else if (hqName.equals(name) && url != null) {
              stack.peekAs(Video.Builder.class).hqThumbnailUri(Uri.parse(url));
            }
          }
        });
  }
}
