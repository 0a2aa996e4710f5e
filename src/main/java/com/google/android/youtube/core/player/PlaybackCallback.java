/*
 * Routes the result of an async request to a PlaybackDirector: errors go to onLiveEventError, and
 * successful responses, cast to LiveEvent, go to onLiveEventLoaded.
 */
package com.google.android.youtube.core.player;

import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.model.LiveEvent;

final class PlaybackCallback implements Callback {
   final PlaybackDirector presenter;

   PlaybackCallback(PlaybackDirector presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void onError(Object request, Exception exception) {
      this.presenter.onLiveEventError(exception);
   }

   @Override
   public final void onSuccess(Object request, Object response) {
      // The request is ignored, and a response that is not a LiveEvent makes this cast throw
      // ClassCastException.
      LiveEvent event = (LiveEvent)response;
      this.presenter.onLiveEventLoaded(event);
   }
}
