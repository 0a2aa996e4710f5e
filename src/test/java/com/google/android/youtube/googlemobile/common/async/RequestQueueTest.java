/*
 * Runs a RequestQueue with real threads against local sockets. It covers a POST answered by an
 * echo server, a request to a socket that never answers, which must fail with WatchdogException,
 * and a request cancelled before its timeout. The thread factory records every thread it makes, so
 * the tests can check naming and creation order and join the network workers after stop. send sets
 * a latch-counting PrioritizedTask as the callback and waits up to 5 s. Setting the callback is
 * the only step between building a request and waiting, so it is what gets the request going.
 */
package com.google.android.youtube.googlemobile.common.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.youtube.googlemobile.common.io.UrlConnectionFactory;
import com.google.android.youtube.googlemobile.common.tasks.PrioritizedTask;
import com.google.android.youtube.googlemobile.common.tasks.TaskScheduler;
import com.google.android.youtube.googlemobile.common.threads.ThreadFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RequestQueueTest {
  private final List<String> threadNames = Collections.synchronizedList(new ArrayList<String>());
  private final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
  /**
   * Threads are daemons, so a worker still blocked when a test ends cannot keep the JVM alive.
   */
  private final ThreadFactory daemons = (name, runnable) -> {
    threadNames.add(name);
    Thread thread = new Thread(runnable, name);
    thread.setDaemon(true);
    threads.add(thread);
    return thread;
  };
  private final UrlConnectionFactory connector = new UrlConnectionFactory();
  private TaskScheduler scheduler;
  private RequestQueue queue;

  @Before
  public void setUp() {
    scheduler = new TaskScheduler(daemons, "tasks", 2);
    queue = new RequestQueue(scheduler, daemons, connector, "net", 2);
    // The scheduler starts before the queue, and each gets its own prefix and two threads.
    scheduler.start();
    queue.start();
  }

  @After
  public void tearDown() {
    queue.stop();
    scheduler.stop();
  }

  private void send(NetworkRequest request) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    request.setCallback(new PrioritizedTask(scheduler, done::countDown));
    // Five seconds bounds the wait, so a lost callback fails the test instead of hanging it.
    assertTrue(done.await(5, TimeUnit.SECONDS));
  }

  @Test
  public void postCompletesWithTheResponse() throws Exception {
    // Port 0 lets the system choose a free port, which is read back for the URL.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/echo", exchange -> {
      byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
          + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "text/plain");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    try {
      NetworkRequest request = queue.createRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/echo");
      request.setMethod("POST");
      request.setContentType("text/x-test");
      request.setBody(new ByteArrayInputStream("hello".getBytes(StandardCharsets.UTF_8)));
      send(request);
      // a finished request is left as it is
      request.cancel();
      assertFalse(request.hasException());
      assertEquals(200, request.getResponseCode());
      assertEquals("text/plain", request.getResponseContentType());
      assertEquals("POST text/x-test hello", new String(request.getResponseStream().readAllBytes(), StandardCharsets.UTF_8));
      // Only the successful exchange was recorded, once.
      assertEquals(1, connector.successes);
      // Threads are named prefix-index, and the scheduler's two are created before the queue's
      // two.
      assertEquals(Arrays.asList("tasks-0", "tasks-1", "net-0", "net-1"), threadNames);
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void stalledRequestFailsWithWatchdogException() throws Exception {
    // Nothing ever accepts or answers on this socket, so the request gets no response and only its
    // 200 ms timeout ends it.
    try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      NetworkRequest request = queue.createRequest("http://127.0.0.1:" + silent.getLocalPort() + "/");
      // 200 ms is far below the connection's 10 s read timeout, so the watchdog is what reports.
      request.setTimeout(200);
      send(request);
      assertTrue(request.getException() instanceof WatchdogException);
    }
  }

  @Test
  public void aCancelledRequestNeverReportsAndAStoppedQueueEndsItsWorkers() throws Exception {
    try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      NetworkRequest request = queue.createRequest("http://127.0.0.1:" + silent.getLocalPort() + "/");
      request.setTimeout(200);
      CountDownLatch done = new CountDownLatch(1);
      request.setCallback(new PrioritizedTask(scheduler, done::countDown));
      Thread.sleep(100);
      request.cancel();
      // Cancelling 100 ms in, before the 200 ms timeout, means neither a response nor the timeout
      // reaches the callback in the following second.
      assertFalse(done.await(1, TimeUnit.SECONDS));
    }
    queue.stop();
    // Entries 2 and 3 are the two net workers, created after the task threads. After stop, each
    // must end within 5 s.
    for (Thread worker : threads.subList(2, 4)) {
      worker.join(5000);
      assertFalse(worker.isAlive());
    }
  }
}
