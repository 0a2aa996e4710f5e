/*
 * Receives the adult content check's outcome: a confirmation, or an error whose exception may be
 * null.
 */
package com.google.android.youtube.core.player;

public interface AdultContentCallback {

  public void onConfirmed();

  public void onError(Exception exception);

}
