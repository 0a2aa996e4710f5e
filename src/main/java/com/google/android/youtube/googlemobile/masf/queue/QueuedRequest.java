/*
 * Package-private unit of work that a RequestQueue holds until its process method runs.
 */
package com.google.android.youtube.googlemobile.masf.queue;

/**
 * A request waiting in a RequestQueue; process() handles it.
 */
interface QueuedRequest {
  void process();
}
