/*
 * When the 3D element closes, its presence marks the video as 3D. Its source attribute is looked
 * up in VideoEntryMaps.THREE_D_SOURCES and stored; a missing attribute gives a null lookup key.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

final class ThreeDHandler extends ElementHandler {

  @Override
  public void end(TypedStack stack, Attributes attributes, String value) {
    Video.Builder video = stack.peekAs(Video.Builder.class);
    video.is3d(true);
    String source = attributes.getValue("source");
    video.threeDSource(VideoEntryMaps.THREE_D_SOURCES.get(source));
  }
}
