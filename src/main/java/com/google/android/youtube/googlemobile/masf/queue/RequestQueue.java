/*
 * A plain holder with no methods: callers must synchronize on lock themselves before reading or
 * changing requests.
 */
package com.google.android.youtube.googlemobile.masf.queue;

import java.util.Vector;

/**
 * Pending QueuedRequests in arrival order, guarded by lock; a QueueDrainer reads the head.
 */
final class RequestQueue {
  final Object lock = new Object();
  final Vector requests = new Vector();
}
