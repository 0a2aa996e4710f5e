package com.google.android.youtube.googlemobile.masf.queue;

/**
 * Runs one pass over the owner's queue. It peeks at the head request and never removes it here.
 */
final class QueueDrainer implements Runnable {
    final RequestQueue owner;

    QueueDrainer(RequestQueue queue) {
        this.owner = queue;
    }

    public final void run() {
        QueuedRequest request = null;
        // Only the head of the queue is read under the lock; it is processed outside of it.
        synchronized (this.owner.lock) {
            if (this.owner.requests.size() > 0) {
                request = (QueuedRequest) this.owner.requests.elementAt(0);
            }
        }
        if (request != null) {
            request.process();
        }
    }
}
