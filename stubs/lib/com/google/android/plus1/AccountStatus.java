// Stand-in for the +1 client library's account status: whether the account can +1.
package com.google.android.plus1;

public final class AccountStatus {
  public final boolean enabled;

  AccountStatus(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public String toString() {
    return "AccountStatus[enabled=" + enabled + "]";
  }
}
