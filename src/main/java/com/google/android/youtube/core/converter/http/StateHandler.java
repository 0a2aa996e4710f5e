/*
 * When the state element opens, maps its reasonCode attribute through VideoEntryMaps.STATES and
 * sets the result as the video state. The name attribute is used instead when reasonCode is
 * absent.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

/**
 * Parses the video state.
 */
final class StateHandler extends ElementHandler {

  @Override
  public void start(TypedStack stack, Attributes attributes) {
    Video.Builder videoBuilder = stack.peekAs(Video.Builder.class);
    
    // Get information about status
    String reason = attributes.getValue("reasonCode");
    if (reason == null) {
      reason = attributes.getValue("name");
    }
    // If both attributes are missing, the lookup key is null.
    videoBuilder.state(VideoEntryMaps.STATES.get(reason));
  }

}
