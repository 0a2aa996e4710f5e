// Stand-in for the remote-screen library's paired TV screen: its id and the name it was paired under.
package com.google.android.ytremote.model;

import com.google.android.ytremote.util.Util;

public final class ScreenInfo {
  private final String screenId;
  private final String screenName;

  public ScreenInfo(String screenId, String screenName) {
    this.screenId = Util.checkNotNull(screenId, "screenId can not be null");
    this.screenName = screenName;
  }

  /** The id that the remote-screen service knows the screen by. */
  public String getScreenId() {
    return screenId;
  }

  public String getScreenName() {
    return screenName;
  }

  /** Equal when the ids are, so a chosen screen matches its entry in a freshly loaded list. */
  @Override
  public boolean equals(Object other) {
    return other instanceof ScreenInfo && screenId.equals(((ScreenInfo) other).screenId);
  }

  @Override
  public int hashCode() {
    return screenId.hashCode();
  }
}
