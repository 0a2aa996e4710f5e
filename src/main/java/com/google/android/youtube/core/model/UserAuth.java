/*
 * Bundles an account name, an optional channel username, the AuthMethod and the token string, all
 * stored as given.
 */
package com.google.android.youtube.core.model;

/**
 * A signed-in account and the token that authorizes its requests.
 */
public final class UserAuth {

  /** How the token is presented to the server. */
  public enum AuthMethod {
    CLIENT_LOGIN,
    OAUTH2
  }

  public final String accountName;
  /** The channel username; null while the account has none. */
  public final String username;
  public final AuthMethod authMethod;
  public final String authToken;

  /**
   * No argument is checked; username may be null for an account without a channel.
   */
  public UserAuth(String accountName, String username, AuthMethod authMethod, String authToken) {
    this.accountName = accountName;
    this.username = username;
    this.authMethod = authMethod;
    this.authToken = authToken;
  }
}
