/*
 * Routes a media:category element by its scheme attribute to one of four video properties: media
 * type, release medium, movie genre or show genre. Each is looked up by the element's text in a
 * VideoEntryMaps table. Elements with any other scheme, or no scheme, change nothing.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

final class MediaCategoryHandler extends ElementHandler {

  @Override
  public void end(TypedStack stack, Attributes attributes, String value) {
    Video.Builder builder = stack.peekAs(Video.Builder.class);
    String scheme = attributes.getValue("scheme");
    if ("http://gdata.youtube.com/schemas/2007/mediatypes.cat".equals(scheme)) {
      // An unknown code here is passed on as the lookup result, unlike the two genre branches
      // below, which skip codes they cannot map.
      builder.mediaType(VideoEntryMaps.MEDIA_TYPES.get(value));
    } else if ("http://gdata.youtube.com/schemas/2007/releasemediums.cat".equals(scheme)) {
      builder.addReleaseMedium(VideoEntryMaps.RELEASE_MEDIUMS.get(value));
    } else if ("http://gdata.youtube.com/schemas/2007/moviegenres.cat".equals(scheme)) {
      Video.Movie.MovieGenre genre = VideoEntryMaps.MOVIE_GENRES.get(value);
      if (genre != null) {
        builder.addGenre(genre);
      } else {
        L.info("Unknown movie genre code: " + value);
      }
    } else if ("http://gdata.youtube.com/schemas/2007/showgenres.cat".equals(scheme)) {
      Video.Episode.EpisodeGenre genre = VideoEntryMaps.SHOW_GENRES.get(value);
      if (genre != null) {
        builder.addGenre(genre);
      } else {
        L.info("Unknown show genre code: " + value);
      }
    }
  }
}
