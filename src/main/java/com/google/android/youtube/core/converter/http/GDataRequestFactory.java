/*
 * Builds an HttpClient request from a GDataRequest. Each factory is fixed to one method and one
 * body content type, and convertRequest can be called for any number of requests. The steps run in
 * a set order: create the method object from the request's URI, attach the body when there is one
 * and the method can carry it, set the version header, let the device authorizer act, then add the
 * user's Authorization header.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.async.DeviceAuthorizer;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.converter.RequestConverter;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.utils.ContentResolverWrapper;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * Turns a GDataRequest into the HTTP request of one method: the request's API version, the
 * device's and the user's authorization, and for PUT and POST the request's Atom body.
 */
public final class GDataRequestFactory implements RequestConverter {

  private final HttpMethod method;
  private final String contentType;
  private final DeviceAuthorizer deviceAuthorizer;

  public GDataRequestFactory(HttpMethod method, DeviceAuthorizer deviceAuthorizer,
      ContentResolverWrapper contentResolverWrapper, GDataRequest.Version version) {
    this(method, null, deviceAuthorizer, contentResolverWrapper, version);
  }

  public GDataRequestFactory(HttpMethod method, String contentType,
      DeviceAuthorizer deviceAuthorizer, ContentResolverWrapper contentResolverWrapper,
      GDataRequest.Version version) {
    this.method = method;
    this.contentType = contentType;
    this.deviceAuthorizer = deviceAuthorizer;
  }

  @Override
  public HttpUriRequest convertRequest(Object request) {
    GDataRequest dataRequest = (GDataRequest) request;
    String uri = dataRequest.uri.toString();
    HttpUriRequest httpRequest;
    switch (method) {
      case PUT:
        httpRequest = new HttpPut(uri);
        break;
      case POST:
        httpRequest = new HttpPost(uri);
        break;
      case DELETE:
        httpRequest = new HttpDelete(uri);
        break;
      default:
        httpRequest = new HttpGet(uri);
    }
    // Only PUT and POST extend HttpEntityEnclosingRequestBase, so content on a GET or DELETE
    // request is dropped. The body is encoded as UTF-8, and that charset is put into its content
    // type.
    if (dataRequest.content != null && httpRequest instanceof HttpEntityEnclosingRequestBase) {
      ((HttpEntityEnclosingRequestBase) httpRequest).setEntity(
          new StringEntity(dataRequest.content, ContentType.create(contentType, "UTF-8")));
    }
    httpRequest.setHeader("GData-Version", dataRequest.version.headerValue);
    deviceAuthorizer.authorize(httpRequest);
    UserAuth userAuth = dataRequest.userAuth;
    // Without user auth, the request carries only the device's authorization. OAUTH2 gives "Bearer
    // <token>" and every other method gives "GoogleLogin auth=<token>"; for example, token "abc"
    // with OAUTH2 gives "Bearer abc".
    if (userAuth != null) {
      httpRequest.setHeader("Authorization", userAuth.authMethod == UserAuth.AuthMethod.OAUTH2
          ? "Bearer " + userAuth.authToken : "GoogleLogin auth=" + userAuth.authToken);
    }
    return httpRequest;
  }
}
