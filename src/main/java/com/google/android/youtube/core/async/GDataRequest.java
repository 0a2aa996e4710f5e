/*
 * An immutable value naming one API call. Equality compares the URI, the version, the body and
 * only the account name of the auth, so two auths for one account count as the same request.
 * hashCode uses the URI and version alone, which equal requests always share. isSameAs is looser
 * still and compares URIs only.
 */
package com.google.android.youtube.core.async;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.utils.Preconditions;

/**
 * A request to the GData API: the URI, the signed-in user's auth (or null), the API version and,
 * for writes, the Atom body. Requests are values: caches key on them.
 */
public final class GDataRequest {

  /** The API version, sent in the GData-Version header. */
  public enum Version {
    V2("2");

    public final String headerValue;

    Version(String headerValue) {
      this.headerValue = headerValue;
    }
  }

  public final Uri uri;
  public final UserAuth userAuth;
  public final Version version;
  /** The Atom body of a write, or null. */
  public final String content;

  public GDataRequest(Uri uri, UserAuth userAuth, Version version, String content) {
    this.uri = Preconditions.checkNotNull(uri, "uri can't be null");
    this.userAuth = userAuth;
    this.version = Preconditions.checkNotNull(version, "version can't be null");
    this.content = content;
  }

  /** The same request, sent with another user's auth. */
  public static GDataRequest withUserAuth(UserAuth userAuth, GDataRequest request) {
    // Keeps the URI, version and body; only the auth changes.
    return new GDataRequest(request.uri, userAuth, request.version, request.content);
  }

  /** True if both ask for the same resource, whoever asks. */
  public boolean isSameAs(GDataRequest other) {
    return other != null && uri.equals(other.uri);
  }

  private String accountName() {
    return userAuth == null ? null : userAuth.accountName;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof GDataRequest)) {
      return false;
    }
    GDataRequest other = (GDataRequest) o;
    // version is an enum, so == is the identity test; TextUtils.equals treats two nulls as equal,
    // so anonymous requests match.
    return uri.equals(other.uri) && version == other.version
        && TextUtils.equals(accountName(), other.accountName())
        && TextUtils.equals(content, other.content);
  }

  @Override
  public int hashCode() {
    // Requests that differ only by account or body share a hash bucket but stay unequal.
    return uri.hashCode() * 31 + version.hashCode();
  }

  @Override
  public String toString() {
    // The body is left out of the string.
    return "GDataRequest[" + uri + ", " + version.headerValue + ", " + accountName() + "]";
  }
}
