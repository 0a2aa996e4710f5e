// Stand-in for the +1 client library's session of one account: calls run on the background executor, outcomes arrive on the ui executor.
package com.google.android.plus1;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class PlusOneSession {
  private final ApiaryPlusOneApi api;
  private final PlusOneCache cache;
  private final Executor uiExecutor;
  private final Executor backgroundExecutor;
  /** Each +1 result goes to every listener registered when it arrives. */
  private final Set<AsyncCallback> listeners = new HashSet<AsyncCallback>();
  private AsyncCallback accountListener;

  public PlusOneSession(ApiaryPlusOneApi api, PlusOneCache cache, Executor uiExecutor,
      Executor backgroundExecutor) {
    this.api = api;
    this.cache = cache;
    this.uiExecutor = uiExecutor;
    this.backgroundExecutor = backgroundExecutor;
  }

  /** Registers the callback for the account status and fetches it: an AccountStatus or an error. */
  public void fetchAccountStatus(AsyncCallback callback) {
    synchronized (this) {
      accountListener = callback;
    }
    refreshAccountStatus();
  }

  /** Fetches the account status again for the registered callback. */
  public void refreshAccountStatus() {
    run(api::getAccountStatus, outcome -> {
      AsyncCallback callback;
      synchronized (this) {
        callback = accountListener;
      }
      if (callback == null) {
        return;
      }
      if (outcome instanceof Exception) {
        callback.onError((Exception) outcome);
      } else {
        callback.onResult(outcome);
      }
    });
  }

  /**
   * Registers the callback and fetches the status of each URI, a known one from the cache. Results
   * are PlusOneResults; a failure goes to this callback only.
   */
  public void requestPlusOnes(Set<Uri> uris, PlusOneCallback callback) {
    List<Uri> requested = new ArrayList<Uri>(uris);
    synchronized (this) {
      listeners.add(callback);
    }
    run(() -> {
      List<PlusOneResult> results = new ArrayList<PlusOneResult>();
      for (Uri uri : requested) {
        PlusOneStatus status = cache.get(uri);
        results.add(new PlusOneResult(uri, status != null ? status : cache.put(uri, api.getStatus(uri))));
      }
      return results;
    }, outcome -> publish(callback, outcome));
  }

  /** Adds or takes back the account's +1 on the URI; the new status goes to every listener. */
  void setPlusOne(Uri uri, boolean on, PlusOneCallback callback) {
    run(() -> Collections.singletonList(new PlusOneResult(uri, cache.put(uri, api.setPlusOne(uri, on)))),
        outcome -> publish(callback, outcome));
  }

  public synchronized void removeListener(PlusOneCallback callback) {
    listeners.remove(callback);
  }

  /** Runs the work in the background, then hands its result or its exception to then on the ui. */
  private void run(Callable<?> work, Consumer<Object> then) {
    backgroundExecutor.execute(() -> {
      Object outcome;
      try {
        outcome = work.call();
      } catch (Exception e) {
        outcome = e;
      }
      Object done = outcome;
      uiExecutor.execute(() -> then.accept(done));
    });
  }

  /** Sends each result to every listener, or the failure to the requester while it listens. */
  private void publish(AsyncCallback requester, Object outcome) {
    List<AsyncCallback> targets;
    synchronized (this) {
      targets = new ArrayList<AsyncCallback>(listeners);
    }
    if (outcome instanceof Exception) {
      if (targets.contains(requester)) {
        requester.onError((Exception) outcome);
      }
      return;
    }
    for (Object result : (List<?>) outcome) {
      for (AsyncCallback target : targets) {
        target.onResult(result);
      }
    }
  }
}
