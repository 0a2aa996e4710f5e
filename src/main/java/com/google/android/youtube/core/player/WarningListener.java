/*
 * Callbacks for the user's answer to a bandwidth warning.
 */
package com.google.android.youtube.core.player;

/**
 * The user's answer to a BandwidthWarning.
 */
public interface WarningListener {

  void onWarningAccepted();

  void onWarningDeclined();
}
