/*
 * Adds the device id header to each outgoing request; the id must be non-null at construction.
 */
package com.google.android.youtube.core.async;

import com.google.android.youtube.core.utils.Preconditions;

import org.apache.http.HttpRequest;

/**
 * Identifies the device to the GData API: every request carries its id.
 */
public final class DeviceAuthorizer {

  private final String deviceId;

  public DeviceAuthorizer(String deviceId) {
    this.deviceId = Preconditions.checkNotNull(deviceId, "deviceId can't be null");
  }

  public void authorize(HttpRequest request) {
    // setHeader replaces any earlier header of this name, so authorizing twice still leaves one.
    request.setHeader("X-GData-Device", deviceId);
  }
}
