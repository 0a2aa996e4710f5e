/*
 * Drives one MediaPlayer at a time on the PlayerView's surface and turns its callbacks into
 * numbered messages for every added Handler and into onPlay, onPause and onStop calls for every
 * PlayerEventListener. open() always releases the previous player first, and each callback that
 * matters compares its player with mediaPlayer, so events from a released player are dropped. The
 * surface callbacks keep the holder, so a player gets the display whether it is created before or
 * after the surface appears. While a stream is prepared, run() reposts itself on the main looper
 * to send progress, and release() cancels it. detach() and restore() keep the stream and its
 * position, so play(), restore() or a later load() can reopen it where it stopped.
 */
package com.google.android.youtube.core.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.model.Stream;
import com.google.android.youtube.core.utils.Preconditions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a stream on the PlayerView's surface: through a BufferingMediaPlayer for progressive MP4
 * and 3GP, otherwise through a plain MediaPlayer. Every handler added gets the player's state as
 * messages: 1 prepared, 2 playing, 3 paused, 4 stopped, 5 progress (arg1 position ms, obj Integer
 * duration ms, arg2 buffered percent), 6 loading or buffering, 7 buffering ended, 8 completed,
 * 9 error (arg1 what, arg2 extra), 11 seek done.
 */
public final class SurfaceController implements SurfaceHolder.Callback,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
    MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
    MediaPlayer.OnVideoSizeChangedListener, Runnable {

  /**
   * Passed, with the next constant, to the BufferingMediaPlayer constructor; plain players never
   * use them.
   */
  private static final int BUFFER_LOW_MILLIS = 5000;
  private static final int BUFFER_FULL_MILLIS = 15000;
  /**
   * The delay between progress messages; run() reposts itself with it.
   */
  private static final int PROGRESS_INTERVAL_MILLIS = 500;

  private final PlayerView playerView;
  /**
   * Copy-on-write lists let broadcast() and the listener loops iterate over a snapshot even if a
   * handler or listener is added during the loop.
   */
  private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
  private final List<PlayerEventListener> listeners =
      new CopyOnWriteArrayList<PlayerEventListener>();
  /**
   * Runs run() on the main thread; onPrepared() removes any pending run before posting, so only
   * one progress loop is active.
   */
  private final Handler progressHandler = new Handler(Looper.getMainLooper());

  /**
   * Null before the first open() and after release(); the callbacks compare their player with it.
   */
  private MediaPlayer mediaPlayer;
  private SurfaceHolder surfaceHolder;
  private Stream stream;
  private boolean live;
  /**
   * True only between the current player's onPrepared() and the next release(); it guards every
   * call that needs a prepared player.
   */
  private boolean prepared;
  /**
   * The wish to play, not the player's own state: open() sets it, and onPrepared() reads it to
   * decide whether to start.
   */
  private boolean playWhenReady;
  /** Where the stream starts, and where a detached stream restores to. */
  private int startPosition;
  /**
   * Reset to 0 on each open(); it goes out as arg2 of the next progress message.
   */
  private int bufferedPercent;
  /**
   * Set by onCompletion() and cleared by open() and onStarted(); detach() keeps no resume point
   * for a finished stream.
   */
  private boolean completed;
  /** The stream that detach left part-played: its next load, whatever its query, continues. */
  private Uri resumeUri;

  public SurfaceController(PlayerView playerView) {
    this.playerView = Preconditions.checkNotNull(playerView, "playerView cannot be null");
    // Registers for surface events so surfaceCreated() and surfaceDestroyed() can attach the
    // player to the display and detach it.
    playerView.getSurface().getHolder().addCallback(this);
  }

  public PlayerView getPlayerView() {
    return playerView;
  }

  public void addListener(PlayerEventListener listener) {
    listeners.add(Preconditions.checkNotNull(listener));
  }

  public void addHandler(Handler handler) {
    handlers.add(Preconditions.checkNotNull(handler));
  }

  /** One of the SurfaceHolder.SURFACE_TYPE_ values. */
  @SuppressWarnings("deprecation")
  public void setSurfaceType(int type) {
    playerView.getSurface().getHolder().setType(type);
  }

  public void load(Stream stream) {
    load(stream, 0);
  }

  public void load(Stream stream, int startMillis) {
    // Only the URI paths are compared, so the same file with another query still resumes. Example:
    // detach at 42000 ms of /v.mp4, then load("/v.mp4?x=2", 0) opens at 42000. The resume point is
    // used once, because it is cleared right after.
    boolean resume = resumeUri != null && stream.uri.getPath().equals(resumeUri.getPath());
    resumeUri = null;
    open(stream, false, resume ? startPosition : startMillis, true);
  }

  public void loadLive(Stream stream) {
    open(stream, true, 0, true);
  }

  public void play() {
    playWhenReady = true;
    // With no player (after detach, an error or before any load), play reopens the kept stream at
    // startPosition; after reset() the stream is null and nothing happens.
    if (mediaPlayer == null) {
      if (stream != null) {
        open(stream, live, startPosition, true);
      }
    } else if (prepared) {
      mediaPlayer.start();
      onStarted();
    }
  }

  public void pause() {
    playWhenReady = false;
    // Before prepare completes, the cleared flag alone makes onPrepared() leave the player paused.
    if (prepared) {
      mediaPlayer.pause();
      broadcast(3, 0, 0, null);
      for (PlayerEventListener listener : listeners) {
        listener.onPause();
      }
    }
  }

  public boolean isPlaying() {
    // True while preparing or buffering too, because it reports the wish to play.
    return mediaPlayer != null && playWhenReady;
  }

  public void seekTo(int millis) {
    // Otherwise the position is only stored in startPosition, which getCurrentPosition() reports
    // and a later reopen uses; open() and onPrepared() seek only streams that are not live.
    if (prepared && !live) {
      mediaPlayer.seekTo(millis);
    } else {
      startPosition = millis;
    }
  }

  public int getCurrentPosition() {
    // Before preparing, this reports the pending start position.
    return prepared ? mediaPlayer.getCurrentPosition() : startPosition;
  }

  /** Drops the stream and its player without telling the handlers. */
  public void reset() {
    release();
    // With the stream gone, play() and restore() do nothing until the next load.
    stream = null;
  }

  /** Releases the player while the surface goes away, keeping the stream and its position. */
  public void detach() {
    if (mediaPlayer != null) {
      // The position must be read before release() clears prepared, or getCurrentPosition() would
      // return the old startPosition; live streams always restart at 0.
      startPosition = live ? 0 : getCurrentPosition();
      resumeUri = live || completed ? null : stream.uri;
      release();
      // Cleared after release, so a later restore() or onPrepared() leaves the stream paused.
      playWhenReady = false;
      broadcast(4, 0, 0, null);
      for (PlayerEventListener listener : listeners) {
        listener.onStop();
      }
    }
  }

  /** Prepares a detached stream again at its position, paused. */
  public void restore() {
    if (mediaPlayer == null && stream != null) {
      // Passing false makes onPrepared() pause the stream and send message 3 instead of starting
      // it.
      open(stream, live, startPosition, false);
    }
  }

  private void open(Stream stream, boolean live, int startMillis, boolean play) {
    // Releasing first stops the progress loop and makes callbacks from the old player fail the
    // mediaPlayer check.
    release();
    this.stream = Preconditions.checkNotNull(stream, "stream cannot be null");
    this.live = live;
    this.startPosition = startMillis;
    this.playWhenReady = play;
    bufferedPercent = 0;
    completed = false;
    // Only non-live streams whose mime type is in BufferingMediaPlayer.allowedMimeTypes get the
    // buffering player.
    boolean buffered = !live && BufferingMediaPlayer.allowedMimeTypes.contains(stream.mimeType);
    MediaPlayer player = buffered
        ? new BufferingMediaPlayer(BUFFER_LOW_MILLIS, BUFFER_FULL_MILLIS) : new MediaPlayer();
    mediaPlayer = player;
    player.setOnPreparedListener(this);
    player.setOnCompletionListener(this);
    player.setOnErrorListener(this);
    player.setOnInfoListener(this);
    player.setOnBufferingUpdateListener(this);
    player.setOnSeekCompleteListener(this);
    player.setOnVideoSizeChangedListener(this);
    // Without a surface yet, surfaceCreated() gives the player its display later.
    if (surfaceHolder != null) {
      player.setDisplay(surfaceHolder);
    }
    broadcast(6, 0, 0, null);
    try {
      player.setDataSource(playerView.getContext(), stream.uri);
      player.prepareAsync();
      if (buffered && startMillis > 0) {
        // the buffering player keeps the seek until it has prepared
        player.seekTo(startMillis);
      }
    } catch (Exception e) {
      L.error("can't open " + stream.uri, e);
      // Routed through onError() with the current player, so handlers get message 9, listeners get
      // onStop, and the player is released.
      onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }
  }

  private void release() {
    // mediaPlayer is cleared before player.release(), so any callback checked against it treats
    // this player as gone.
    progressHandler.removeCallbacks(this);
    prepared = false;
    if (mediaPlayer != null) {
      MediaPlayer player = mediaPlayer;
      mediaPlayer = null;
      player.release();
    }
  }

  private void onStarted() {
    // Clearing the flag lets detach() keep a resume point again after a completed stream is
    // replayed.
    completed = false;
    broadcast(2, 0, 0, null);
    for (PlayerEventListener listener : listeners) {
      listener.onPlay();
    }
  }

  private void broadcast(int what, int arg1, int arg2, Object obj) {
    for (Handler handler : handlers) {
      // Each handler gets its own Message from obtainMessage, because a Message can be queued only
      // once.
      handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
    }
  }

  /** Sends the progress message while a stream is prepared. */
  @Override
  public void run() {
    // The loop ends by itself once prepared is false.
    if (prepared) {
      // The duration is boxed into obj because arg1 and arg2 already carry position and buffered
      // percent.
      broadcast(5, getCurrentPosition(), bufferedPercent, mediaPlayer.getDuration());
      progressHandler.postDelayed(this, PROGRESS_INTERVAL_MILLIS);
    }
  }

  @Override
  public void onPrepared(MediaPlayer player) {
    // Ignores a player that a later open() has already replaced.
    if (player != mediaPlayer) {
      return;
    }
    prepared = true;
    broadcast(1, 0, 0, null);
    boolean buffered = player instanceof BufferingMediaPlayer;
    // Plain players seek here, after prepare; the buffering player got its seek in open().
    if (!buffered && startPosition > 0 && !live) {
      player.seekTo(startPosition);
    }
    // the buffering player starts by itself once prepared, unless it is paused
    if (playWhenReady) {
      if (!buffered) {
        player.start();
      }
      onStarted();
    } else {
      // Keeps a buffering player paused when it was opened by restore() or paused before prepare
      // finished.
      if (buffered) {
        player.pause();
      }
      broadcast(3, 0, 0, null);
    }
    // Removing first keeps a single progress loop.
    progressHandler.removeCallbacks(this);
    progressHandler.post(this);
  }

  @Override
  public void onCompletion(MediaPlayer player) {
    // The player stays prepared, so seekTo() and play() still act on it directly.
    playWhenReady = false;
    completed = true;
    broadcast(8, 0, 0, null);
    for (PlayerEventListener listener : listeners) {
      listener.onStop();
    }
  }

  @Override
  public boolean onError(MediaPlayer player, int what, int extra) {
    L.warn("player error " + what + " " + extra);
    // Errors from a released player are only logged.
    if (player == mediaPlayer) {
      release();
      playWhenReady = false;
      broadcast(9, what, extra, null);
      for (PlayerEventListener listener : listeners) {
        listener.onStop();
      }
    }
    // Returning true marks the error as handled, so MediaPlayer does not also call onCompletion().
    return true;
  }

  @Override
  public boolean onInfo(MediaPlayer player, int what, int extra) {
    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
      broadcast(6, 0, 0, null);
    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
      broadcast(7, 0, 0, null);
    }
    return false;
  }

  @Override
  public void onBufferingUpdate(MediaPlayer player, int percent) {
    // Only stored; it goes out with the next progress message.
    bufferedPercent = percent;
  }

  @Override
  public void onSeekComplete(MediaPlayer player) {
    broadcast(11, 0, 0, null);
  }

  @Override
  public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
    playerView.setVideoSize(width, height);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // Kept so a player created later by open() can be given the display.
    surfaceHolder = holder;
    if (mediaPlayer != null) {
      mediaPlayer.setDisplay(holder);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // the player scales its picture to the surface by itself
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    surfaceHolder = null;
    if (mediaPlayer != null) {
      // The player is not released here; detach() is the call that releases it.
      mediaPlayer.setDisplay(null);
    }
  }
}
