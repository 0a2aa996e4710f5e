// Stand-in for the remote-screen library's pairing code: the digits shown on the TV screen.
package com.google.android.ytremote.model;

public final class PairingCode {
  private final String code;

  /**
   * Takes the code as digits only (callers strip the dashes that the field shows). An empty code is
   * kept: the service rejects it like any unknown code.
   */
  public PairingCode(String code) {
    if (code == null || !code.matches("\\d*")) {
      throw new IllegalArgumentException("pairing code must be digits only: " + code);
    }
    this.code = code;
  }

  /** The digits, as sent to the remote-screen service. */
  @Override
  public String toString() {
    return code;
  }
}
