/*
 * Plays network media by downloading it with a Transfer into a temporary file and letting the
 * underlying MediaPlayer play that file, holding playback whenever the position gets too close to
 * the end of the downloaded data. Transfer callbacks and OffsetsLoader post WHAT_ messages to a
 * PlayerHandler on the context's main looper, which calls onBufferProgress, finishPreparing,
 * checkLowBuffer or onError. Calls go setDataSource, then prepareAsync. Once enough bytes arrive,
 * the MP4 sample table is parsed into offsetMap, which maps playback time to byte offsets for the
 * buffer checks, and finishPreparing then prepares the underlying player. A one-second check
 * pauses playback below bufferLowMillis of data ahead, and onBufferProgress resumes it at
 * bufferFullMillis; seeks restart the download at the next gap.
 */
package com.google.android.youtube.core.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.transfer.Transfer;
import com.google.android.youtube.core.transfer.TransferException;
import com.google.android.youtube.core.transfer.TransferListener;
import com.google.android.youtube.core.utils.ByteRangeSet;
import com.google.android.youtube.core.utils.Preconditions;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
* Class that allows playing media content through a {@link MediaPlayer} object without risking
* completing a playback through a dry buffer in case the network downloading is too slow.
*/
public final class BufferingMediaPlayer extends MediaPlayer implements
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
    TransferListener {

  /**
   * Transfer chunk size. It is also the free-space limit below which a download I/O error is
   * reported as a storage error (-4002).
   */
  private static final int DOWNLOAD_BLOCK_SIZE = 1 << 17; // 128KB
  /**
   * Bytes needed before the first attempt to parse the sample table. OffsetsLoader raises this
   * after each failed parse, and resetState restores it.
   */
  private static final long INITIAL_MIN_BUFFERED_SIZE = 1 << 18; // 256KB

  /**
   * Message codes handled by PlayerHandler. WHAT_ERROR carries what and extra in arg1 and arg2;
   * WHAT_POSITION_UPDATE carries a Long byte count in obj.
   */
  static final int WHAT_FINISH_PREPARE = 1;
  static final int WHAT_ERROR = 2;
  static final int WHAT_POSITION_UPDATE = 3;
  static final int WHAT_PROGRESSIVE_PLAY = 4;

  public static final Set allowedMimeTypes;

  /**
   * Includes the class-load time, so TempFileFilter can tell this class load's buffer files from
   * older ones that also start with "awf".
   */
  static final String tempFilePrefix;

  /**
   * Playback time ahead of the position that must be downloaded to keep playing; below it,
   * checkLowBuffer starts rebuffering.
   */
  private final int bufferLowMillis;
  /**
   * Playback time ahead needed before rebuffering ends. OffsetsLoader also turns it into
   * minBufferedBytes for the initial buffering.
   */
  final int bufferFullMillis;

  /**
   * A single shared instance, so onInfo can remove a pending run before posting it again.
   */
  private final Runnable delayedSeekTask = new DelayedSeekTask(this);

  final ConnectivityReceiver connectivityReceiver;
  /**
   * SortedMap from whole seconds to Integer byte offsets. OffsetsLoader writes it on its own
   * thread and this class reads it, hence the AtomicReference.
   */
  final AtomicReference offsetMap;
  /**
   * Records which byte ranges of the buffer file are downloaded, so a seek can resume downloading
   * at the next gap.
   */
  final ByteRangeSet gapTracker;
  /**
   * True while an OffsetsLoader runs. It stops a second loader from starting and holds back the
   * end of initial buffering.
   */
  final AtomicBoolean offsetsLoading;
  /**
   * Bytes required before initial buffering ends; atomic because OffsetsLoader updates it from its
   * thread.
   */
  final AtomicLong minBufferedBytes;

  MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
  Transfer downloadTask;
  /**
   * -1 until onSizeKnown. Comparisons against contentSize - 1 treat that value as the last byte
   * index.
   */
  long contentSize;
  String bufferFilePath;
  long downloadedBytes;
  /**
   * True from prepareAsync until finishPreparing succeeds; during that time seekTo only records
   * the target.
   */
  boolean buffering;
  Context context;
  /**
   * Seek target in ms, or -1 when no seek is pending. While it is set, getCurrentPosition reports
   * it, and the underlying seek waits until the target's data is buffered.
   */
  int pendingSeekMs;
  Handler handler;
  /**
   * True while playback is held for data; start and pause then only record the caller's intent.
   */
  boolean rebuffering;
  /**
   * The caller's play or pause intent, applied once buffering or rebuffering ends; isPlaying
   * reports its inverse.
   */
  boolean paused;

  private Uri sourceUri;
  private OnCompletionListener completionListener;
  private OnErrorListener errorListener;
  private OnPreparedListener preparedListener;
  private OnInfoListener infoListener;
  /**
   * -1 until finishPreparing reads it; seekTo acts on a seek only once it is positive.
   */
  private int duration;

  static {
    HashSet mimeTypes = new HashSet();
    mimeTypes.add("video/mp4");
    mimeTypes.add("video/3gpp");
    allowedMimeTypes = Collections.unmodifiableSet(mimeTypes);

    tempFilePrefix = "awf-" + System.currentTimeMillis() + "-";

    // Each class load starts one cleaner, which removes buffer files that carry other prefixes.
    TempFileCleaner tempFileCleaner = new TempFileCleaner();
    tempFileCleaner.setPriority(Thread.MIN_PRIORITY);
    tempFileCleaner.start();
  }

  /**
   * Registers itself as the underlying player's info, completion and error listener. The
   * overridden setters only store the app's listeners, so these events pass through this class
   * first.
   */
  public BufferingMediaPlayer(int bufferLowMillis, int bufferFullMillis) {
    Preconditions.checkArgument(bufferLowMillis > 0, "bufferLowMillis must be > 0");
    Preconditions.checkArgument(bufferFullMillis > 0, "bufferFullMillis must be > 0");
    this.bufferLowMillis = bufferLowMillis;
    this.bufferFullMillis = bufferFullMillis;
    super.setOnInfoListener(this);
    super.setOnCompletionListener(this);
    super.setOnErrorListener(this);
    minBufferedBytes = new AtomicLong(INITIAL_MIN_BUFFERED_SIZE);
    offsetsLoading = new AtomicBoolean(false);
    offsetMap = new AtomicReference();
    gapTracker = new ByteRangeSet();
    connectivityReceiver = new ConnectivityReceiver(this);
    L.debug(".*Awful.*");
  }

  /**
   * Called each second from PlayerHandler while playback is running.
   */
  void checkLowBuffer() {
    int position = getCurrentPosition();
    // When no transfer is running (stopped after getting far enough ahead, or failed), the
    // download restarts from downloadedBytes once less than 30 s of data lies ahead. With no
    // offset map, offsetForTime gives 0, so nothing restarts.
    if (downloadTask == null) {
      final long offset = offsetForTime(position + 30000);
      if (downloadedBytes < offset) {
        // download seems to have stalled without completing, restart
        L.warn();
        startDownload(downloadedBytes);
      }
    } else {
      // if the buffer gets under a certain amount, pause playback to build up buffer
      long low = offsetForTime(position + bufferLowMillis);
      // While contentSize is -1, contentSize - 1 is -2, so rebuffering never starts before the
      // size is known; it also does not start once the last byte is reached.
      if (downloadedBytes < low && downloadedBytes < contentSize - 1) {
        L.warn("low buffer at " + downloadedBytes);
        setRebuffering(true);
        if (super.isPlaying()) {
          // When offline, a -4000 error is posted instead of pausing to wait for data.
          if (connectivityReceiver.isConnected()) {
            pausePlayback();
          } else {
            Message.obtain(handler, WHAT_ERROR, MediaPlayer.MEDIA_ERROR_UNKNOWN,
                -4000).sendToTarget();
          }
        }
      }
    }
  }

  /**
   * Clears the field before the background delete, so later calls skip a path that is already
   * being deleted.
   */
  private void deleteBufferFile() {
    if (!TextUtils.isEmpty(bufferFilePath)) {
      L.debug();
      final String path = bufferFilePath;
      bufferFilePath = null;
      Thread deleteThread = new DeleteFileThread(this, path);
      deleteThread.setPriority(Thread.MIN_PRIORITY);
      deleteThread.start();
    }
  }

  /**
   * Runs via WHAT_FINISH_PREPARE once enough of the file is buffered, and prepares the underlying
   * player synchronously on the partial file.
   */
  public void finishPreparing() {
    try {
      super.prepare();
    } catch (Exception e) {
      // onError resets all state and deletes the buffer file before notifying the app.
      onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, -4001);
      return;
    }
    try {
      duration = getDuration();
    } catch (IllegalStateException ise) {
      release();
      onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, -4001);
      return;
    }
    offsetsLoading.set(false);
    buffering = false;
    if (preparedListener != null) {
      preparedListener.onPrepared(this);
    }
    // A seek recorded during buffering is applied now and hands over to rebuffering. Otherwise
    // playback starts or stays paused, following the caller's last start or pause.
    if (pendingSeekMs >= 0) {
      seekInBuffer();
    } else {
      if (paused) {
        pausePlayback();
      } else {
        startPlayback();
      }
    }
  }

  // Returns the byte offset of the last known sample before the given time, 0 if unknown.
  long offsetForTime(int timeMs) {
    SortedMap map = (SortedMap) offsetMap.get();
    if (map != null) {
      // headMap excludes its key. With the map {0:0, 5:40000, 10:90000}, 7000 ms gives keys 0 and
      // 5 and returns 40000, while 5000 ms gives only key 0 and returns 0.
      SortedMap headMap = map.headMap(timeMs / 1000);
      if (!headMap.isEmpty()) {
        return ((Integer) map.get(headMap.lastKey())).intValue();
      }
    }
    return 0L;
  }

  /**
   * Handles WHAT_POSITION_UPDATE. bytes is the position reported by the transfer or by
   * seekInBuffer, or contentSize on completion.
   */
  void onBufferProgress(long bytes) {
    // If the returned end lies beyond bytes, the download restarts at the byte after that end; for
    // example, reporting 1000 with a returned 5000 restarts the download at 5001.
    long downloaded = gapTracker.add(downloadedBytes, bytes);
    downloadedBytes = downloaded;
    if (downloaded > bytes) {
      L.debug("filled gap, downloading from " + (downloaded + 1));
      startDownload(downloaded + 1);
    }
    long totalSize = contentSize;
    // contentSize - 1 is the last byte index, so 500 bytes downloaded of 1001 gives 100 * 500 /
    // 1000 = 50 percent.
    int percent = (int) (100 * downloaded / (totalSize - 1));

    if (bufferingUpdateListener != null) {
      bufferingUpdateListener.onBufferingUpdate(this, percent);
    }
    if (buffering) {
      // have enough to start playback?
      if (!offsetsLoading.get()
          && (downloaded > minBufferedBytes.get() || downloaded >= totalSize - 1)) {
        // need to parse off sample table
        if (offsetMap.get() == null) {
          offsetsLoading.set(true);
          Thread thread = new OffsetsLoader(this);
          thread.start();
        } else {
          L.warn("start buffer full " + downloaded);
          handler.sendEmptyMessage(WHAT_FINISH_PREPARE);
        }
      }
    } else if (rebuffering) {
      // have enough to resume playback?
      long full = offsetForTime(getCurrentPosition() + bufferFullMillis);
      if (downloaded > full || downloaded >= totalSize - 1) {
        L.warn("full buffer at " + downloaded);
        setRebuffering(false);
        // The underlying seek happens only now, once the target's data is buffered, and clears the
        // pending seek.
        if (pendingSeekMs >= 0) {
          super.seekTo(pendingSeekMs);
          pendingSeekMs = -1;
        }
        if (!paused) {
          startPlayback();
        }
      }
    } else if (connectivityReceiver.isMetered()) {
      long bufferEnd = offsetForTime(getCurrentPosition() + 90000);
      if (downloaded > bufferEnd) {
        // stop downloading once far enough ahead of playback
        L.warn();
        stopDownload();
      }
    }
  }

  private void pausePlayback() {
    // Removing the progress message stops the low-buffer checks until startPlayback schedules them
    // again.
    handler.removeMessages(WHAT_PROGRESSIVE_PLAY);
    super.pause();
  }

  /**
   * Cancels the transfer and every queued handler message, so nothing from the previous source
   * reaches the next one; the callers delete the buffer file separately.
   */
  private void resetState() {
    connectivityReceiver.unregister();

    sourceUri = null;
    duration = -1;
    contentSize = -1;
    stopDownload();
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    buffering = false;
    rebuffering = false;
    pendingSeekMs = -1;
    gapTracker.clear();
    downloadedBytes = 0L;
    offsetsLoading.set(false);
    minBufferedBytes.set(INITIAL_MIN_BUFFERED_SIZE);
    context = null;
  }

  /**
   * Maps the pending seek to a byte offset, treats everything before the next gap as downloaded,
   * and restarts the download at that gap. The progress update posted for that position lets
   * onBufferProgress resume at once if the target's data is already there.
   */
  private void seekInBuffer() {
    long byteOffset = offsetForTime(pendingSeekMs);
    L.debug("seek offset " + byteOffset);
    long nextGap = gapTracker.nextGap(byteOffset);
    L.debug("next gap at " + nextGap);
    setRebuffering(true);
    downloadedBytes = nextGap - 1;
    stopDownload();
    onProgress(bufferFilePath, downloadedBytes);
    startDownload(nextGap);
  }

  /**
   * Tells the app's info listener when rebuffering starts or ends; pausing and resuming are left
   * to the callers.
   */
  private void setRebuffering(boolean rebuffering) {
    this.rebuffering = rebuffering;
    if (infoListener != null) {
      int what = rebuffering ? MediaPlayer.MEDIA_INFO_BUFFERING_START
          : MediaPlayer.MEDIA_INFO_BUFFERING_END;
      infoListener.onInfo(this, what, 0);
    }
  }

  /**
   * Replaces any running transfer. Nothing starts when start is at or past the last byte of a
   * known size, while an unknown size (-1) always starts a transfer.
   */
  void startDownload(long start) {
    stopDownload();

    downloadedBytes = start;
    if (contentSize == -1 || start < contentSize - 1) {
      downloadTask = new Transfer(sourceUri.toString(),
          bufferFilePath, start, 0, this, DOWNLOAD_BLOCK_SIZE, true, true);
      new Thread(downloadTask).start();
    }
  }

  private void startPlayback() {
    super.start();
    scheduleProgressCheck();
  }

  /**
   * PlayerHandler reschedules this before calling checkLowBuffer, so the check repeats every
   * second until pausePlayback or resetState removes the message.
   */
  void scheduleProgressCheck() {
    Message progressMessage = Message.obtain(handler, WHAT_PROGRESSIVE_PLAY);
    handler.sendMessageDelayed(progressMessage, 1000);
  }

  void stopDownload() {
    if (downloadTask != null) {
      downloadTask.cancel();
      downloadTask = null;
    }
  }

  @Override
  public int getCurrentPosition() {
    // While a seek is pending, its target is reported; a player that cannot report a position yet
    // gives 0.
    if (pendingSeekMs >= 0) {
      return pendingSeekMs;
    }
    int result = 0;
    try {
      result = super.getCurrentPosition();
    } catch (IllegalStateException e) {
      // ignore and assume we're at the beginning
    }
    return result;
  }

  @Override
  public boolean isPlaying() {
    // Report that we're playing even during buffering, because we are.
    return !paused;
  }

  @Override
  public boolean onInfo(MediaPlayer player, int what, int extra) {
    boolean handled;
    // Each such event reschedules one DelayedSeekTask 250 ms later, so a burst of them yields a
    // single 50 ms forward seek; the event is not passed to the app listener.
    if (what == MediaPlayer.MEDIA_INFO_UNKNOWN && extra == 16) {
      handler.removeCallbacks(delayedSeekTask);
      handler.postDelayed(delayedSeekTask, 250);
      handled = false;
    } else if (infoListener != null) {
      handled = infoListener.onInfo(player, what, extra);
    } else {
      handled = false;
    }
    return handled;
  }

  @Override
  public void onCompletion(MediaPlayer player) {
    if (completionListener != null) {
      completionListener.onCompletion(player);
    }
  }

  /**
   * Resets state and deletes the buffer file before the app sees the error, then returns the app
   * listener's result, or false when there is none.
   */
  @Override
  public boolean onError(MediaPlayer player, int what, int extra) {
    resetState();
    deleteBufferFile();
    if (errorListener != null) {
      return errorListener.onError(player, what, extra);
    } else {
      return false;
    }
  }

  @Override
  public void onSizeKnown(String uri, long size) {
    contentSize = size;
    L.debug("size is " + size);

    // Content over 96 MiB (100663296 bytes) is rejected with extra -4003.
    if (size > 100663296L) {
      onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, -4003);
    }
  }

  /**
   * Posting to the handler moves progress handling onto its looper, whichever thread reports the
   * progress.
   */
  @Override
  public void onProgress(String uri, long bytes) {
    handler.sendMessage(Message.obtain(handler, WHAT_POSITION_UPDATE, bytes));
  }

  @Override
  public void onDownloadStarted(String uri) {}

  @Override
  public void onDownloadComplete(String uri, Bundle headers) {
    // Reporting contentSize makes the ">= contentSize - 1" checks in onBufferProgress pass, so
    // buffering ends at the end of the file.
    handler.sendMessage(Message.obtain(handler, WHAT_POSITION_UPDATE, contentSize));
  }

  @Override
  public void onDownloadError(String uri, TransferException e) {
    L.warn("download error", e);
    downloadTask = null;

    // A non-fatal error while disconnected is reported only during initial buffering. Later, with
    // downloadTask null, checkLowBuffer restarts the download.
    boolean connected = connectivityReceiver != null && connectivityReceiver.isConnected();
    if (!e.fatal && !connected) {
      if (buffering) {
        Message.obtain(handler, WHAT_ERROR, MediaPlayer.MEDIA_ERROR_UNKNOWN,
            -4000).sendToTarget();
      }
    } else {
      // An I/O failure with less than one download block of free space in the app's files
      // directory is reported at once as -4002 rather than as a network error.
      if (e.getCause() instanceof IOException) {
        StatFs fsStats = new StatFs(context.getFilesDir().getAbsolutePath());
        if (((long) fsStats.getAvailableBlocks() * fsStats.getBlockSize())
            < DOWNLOAD_BLOCK_SIZE) { // if there is no disk space
          onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, -4002);
          return;
        }
      }
      Message.obtain(handler, WHAT_ERROR, MediaPlayer.MEDIA_ERROR_UNKNOWN,
          -4000).sendToTarget();
    }
  }

  @Override
  public void prepare() {
    // Preparation happens only through prepareAsync, which sets up the buffer file first.
    throw new UnsupportedOperationException();
  }

  @Override
  public void prepareAsync() {
    // Requires setDataSource(Context, Uri) to have been called first.
    Preconditions.checkNotNull(sourceUri);

    try {
      // The prefix lets a later class load's TempFileCleaner recognise the file if deleteOnExit
      // does not remove it.
      File f = File.createTempFile(tempFilePrefix, ".tmp", null);
      f.deleteOnExit();
      bufferFilePath = f.getAbsolutePath();
      L.debug("created file buffer " + bufferFilePath);
      super.setDataSource(bufferFilePath);
    } catch (IOException e) {
      // A failure to create the temp file is reported as -4002; any other setup failure is
      // reported as -4001.
      Message.obtain(handler, WHAT_ERROR, MediaPlayer.MEDIA_ERROR_UNKNOWN,
          -4002).sendToTarget();
      return;
    } catch (Exception e) {
      Message.obtain(handler, WHAT_ERROR, MediaPlayer.MEDIA_ERROR_UNKNOWN,
          -4001).sendToTarget();
      return;
    }
    buffering = true;
    connectivityReceiver.register();
  }

  @Override
  public void release() {
    resetState();
    super.release();
    deleteBufferFile();
  }

  @Override
  public void reset() {
    resetState();
    super.reset();
    deleteBufferFile();
  }

  @Override
  public void seekTo(int msec) {
    // Repeating the pending target does nothing. During initial buffering the target is only
    // recorded, and finishPreparing applies it.
    if (msec != pendingSeekMs) {
      pendingSeekMs = msec;
      L.warn("seek position " + msec);
      // ignore seeking while buffering
      if (!buffering && duration > 0) {
        // Playback stays paused until onBufferProgress has the target's data.
        pausePlayback();
        seekInBuffer();
      }
    }
  }

  @Override
  public void setDataSource(Context context, Uri uri) {
    resetState();
    deleteBufferFile();

    this.context = context;
    sourceUri = uri;

    // Each source gets a new handler on the context's main looper, which receives all the player's
    // messages.
    handler = new PlayerHandler(this, context.getMainLooper());
  }

  @Override
  public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
    this.bufferingUpdateListener = listener;
    // Also passed to the underlying player, so its own buffering reports reach the listener too.
    super.setOnBufferingUpdateListener(listener);
  }

  @Override
  public void setOnCompletionListener(OnCompletionListener listener) {
    completionListener = listener;
  }

  @Override
  public void setOnErrorListener(OnErrorListener listener) {
    errorListener = listener;
  }

  @Override
  public void setOnInfoListener(OnInfoListener listener) {
    infoListener = listener;
  }

  @Override
  public void setOnPreparedListener(OnPreparedListener listener) {
    preparedListener = listener;
  }

  @Override
  public void start() {
    // While buffering or rebuffering, only the intent is recorded; finishPreparing or
    // onBufferProgress starts playback later.
    paused = false;
    if (!buffering && !rebuffering) {
      startPlayback();
    }
  }

  @Override
  public void pause() {
    // While buffering or rebuffering, only the intent is recorded; it is applied when the data is
    // ready.
    paused = true;
    if (!buffering && !rebuffering) {
      pausePlayback();
    }
  }
}
