/*
 * Drives one remote screen at a time over HTTP, running every request as a RemoteTask on the
 * shared executor so the public calls return without waiting for the network. connect resets the
 * state and queues a task that sends the optional first video and reads now_playing. Only when
 * that succeeds does it mark the client connected, schedule the poll and tell the listeners. Every
 * task checks under the client's lock that its screen is still the current one, so results for a
 * screen that a later connect or disconnect replaced are dropped. Listeners are always called
 * outside the lock.
 */
package com.google.android.youtube.app;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.ytremote.model.ScreenInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Remote control of one paired screen through the remote-screen service (see
 * {@link ScreensClient}): it sends the screen videos, play and pause, and while connected polls
 * what the screen plays, telling the listeners of each change. Plain text again: POST
 * remote/screens/ID/play (form: video, optional; without it the screen resumes), POST
 * remote/screens/ID/pause, and GET remote/screens/ID/now_playing, which answers "STATE TAB videoId"
 * (a {@link PlayerState} name; the id is empty when the screen has no video). An unknown screen
 * gets 404.
 */
public final class RemoteClient {

  /**
   * This is the delay between polls. Because the schedule uses a fixed delay, a slow now_playing
   * request pushes the next poll back instead of letting polls overlap.
   */
  private static final long POLL_SECONDS = 3;

  private final HttpClient httpClient;
  private final ScheduledExecutorService executor;
  private final List<RemoteControlListener> listeners =
      new CopyOnWriteArrayList<RemoteControlListener>();

  /**
   * The fields below are guarded by this object's monitor, because executor tasks and callers on
   * other threads both touch them.
   */
  private ScreenInfo screen;
  private boolean connected;
  /**
   * The last state and video id read from now_playing. They are null until the first read, and
   * each new read is compared with them to decide what to report.
   */
  private PlayerState state;
  private String nowPlayingVideoId;
  /**
   * The scheduled poll, set only after a successful connect. stopPolling touches it, so
   * stopPolling must be called with the monitor held.
   */
  private ScheduledFuture<?> poller;

  public RemoteClient(HttpClient httpClient, ScheduledExecutorService executor) {
    this.httpClient = Preconditions.checkNotNull(httpClient, "httpClient can't be null");
    this.executor = Preconditions.checkNotNull(executor, "executor can't be null");
  }

  public void addListener(RemoteControlListener listener) {
    listeners.add(listener);
  }

  public void removeListener(RemoteControlListener listener) {
    listeners.remove(listener);
  }

  public synchronized boolean isConnected() {
    return connected;
  }

  /** The screen connected or being connected; it stays after an error, for a retry. */
  public synchronized ScreenInfo getScreen() {
    return screen;
  }

  public synchronized String getNowPlayingVideoId() {
    return nowPlayingVideoId;
  }

  /** Connects to the screen and, when a video is given, plays it there. */
  public void connect(ScreenInfo screen, Video video) {
    synchronized (this) {
      // Any poll for the previous screen is cancelled before the new screen takes over, so no old
      // poll keeps running beside the new one.
      stopPolling();
      this.screen = Preconditions.checkNotNull(screen, "screen can't be null");
      connected = false;
      state = null;
      nowPlayingVideoId = null;
    }
    for (RemoteControlListener listener : listeners) {
      listener.onScreenConnecting();
    }
    // With no video, the task posts nothing and only reads now_playing to learn that the screen is
    // reachable. With a video, it posts play with that id first.
    executor.execute(new RemoteTask(screen, video == null ? null : "play",
        video == null ? null : video.id, true));
  }

  public void disconnect() {
    // Clearing screen makes every task still in flight drop its result at its target check, and
    // makes send ignore later commands.
    synchronized (this) {
      stopPolling();
      screen = null;
      connected = false;
    }
    for (RemoteControlListener listener : listeners) {
      listener.onScreenDisconnected();
    }
  }

  public void playVideo(String videoId) {
    send("play", Preconditions.checkNotNull(videoId, "videoId can't be null"));
  }

  /** Resumes the screen's video. */
  public void play() {
    send("play", null);
  }

  public void pause() {
    send("pause", null);
  }

  private void send(String command, String videoId) {
    // Commands go to whatever screen is set, even before connect has finished. With no screen they
    // are dropped without any callback.
    ScreenInfo target = getScreen();
    if (target != null) {
      executor.execute(new RemoteTask(target, command, videoId, false));
    }
  }

  private void stopPolling() {
    if (poller != null) {
      // cancel(false) lets a poll that is already running finish; the target check in update then
      // drops its result.
      poller.cancel(false);
      poller = null;
    }
  }

  private String path(ScreenInfo target, String action) {
    // The screen id goes into the path unescaped, because ScreensClient.uri appends the path as
    // already encoded.
    return ScreensClient.uri("screens/" + target.getScreenId() + "/" + action).toString();
  }

  /** Reads what the screen plays and tells the listeners what changed, if told to. */
  private void update(ScreenInfo target, boolean notify) throws IOException {
    // Example: a body of PLAYING, tab, abc123, newline trims and splits into PLAYING and abc123. A
    // body of ENDED, tab trims to ENDED, a single field, so the video id is null.
    String[] fields = ScreensClient.execute(httpClient,
        new HttpGet(path(target, "now_playing"))).trim().split("\t", -1);
    // An unknown state name throws IllegalArgumentException, which RemoteTask treats like a
    // network failure.
    PlayerState newState = PlayerState.valueOf(fields[0]);
    String newVideoId = fields.length > 1 && fields[1].length() > 0 ? fields[1] : null;
    boolean stateChanged;
    boolean videoChanged;
    synchronized (this) {
      // This is a reference comparison: a task whose screen was replaced or cleared since it
      // started leaves the state alone.
      if (target != screen) {
        return;
      }
      stateChanged = newState != state;
      // This comparison handles null. A change from a video to none counts as a change and is
      // reported as null.
      videoChanged = newVideoId == null ? nowPlayingVideoId != null
          : !newVideoId.equals(nowPlayingVideoId);
      state = newState;
      nowPlayingVideoId = newVideoId;
    }
    // During connect, the first read only records the state. Listeners hear only of later changes,
    // which the polls find.
    if (!notify) {
      return;
    }
    for (RemoteControlListener listener : listeners) {
      if (stateChanged) {
        listener.onPlayerStateChanged(newState);
      }
      if (videoChanged) {
        listener.onNowPlayingVideo(newVideoId);
      }
    }
  }

  /**
   * Performs one request cycle for a screen: an optional POST of command, then a now_playing read.
   * connecting marks the first cycle after connect, which on success also starts the poll. Polls
   * are RemoteTasks with no command.
   */
  private final class RemoteTask implements Runnable {
    private final ScreenInfo target;
    private final String command;
    private final String videoId;
    private final boolean connecting;

    RemoteTask(ScreenInfo target, String command, String videoId, boolean connecting) {
      this.target = target;
      this.command = command;
      this.videoId = videoId;
      this.connecting = connecting;
    }

    @Override
    public void run() {
      try {
        if (command != null) {
          HttpPost post = new HttpPost(path(target, command));
          if (videoId != null) {
            post.setEntity(ScreensClient.form("video", videoId));
          }
          ScreensClient.execute(httpClient, post);
        }
        update(target, !connecting);
      } catch (IOException | IllegalArgumentException e) {
        // HttpResponseException, raised for a status of 300 or more such as 404 for an unknown
        // screen, is an IOException, so it lands here as well.
        L.warn("remote screen request failed", e);
        synchronized (RemoteClient.this) {
          // A failure for a screen that is no longer current is only logged.
          if (target != screen) {
            return;
          }
          // The screen is kept, so getScreen still returns it for a retry. A failing poll cancels
          // its own schedule here.
          connected = false;
          stopPolling();
        }
        for (RemoteControlListener listener : listeners) {
          listener.onScreenError(target);
        }
        return;
      }
      if (connecting) {
        synchronized (RemoteClient.this) {
          if (target != screen) {
            return;
          }
          connected = true;
          // The first poll runs POLL_SECONDS after connecting, and each later poll runs
          // POLL_SECONDS after the previous one ends.
          poller = executor.scheduleWithFixedDelay(new RemoteTask(target, null, null, false),
              POLL_SECONDS, POLL_SECONDS, TimeUnit.SECONDS);
        }
        for (RemoteControlListener listener : listeners) {
          listener.onScreenConnected(target);
        }
      }
    }
  }
}
