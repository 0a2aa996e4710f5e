/*
 * Turns the AccountManager future's outcome into exactly one of three subclass calls:
 * onAuthenticated with the account name and token, onCancel, or onError. run is final, so
 * subclasses supply only those three. Every token reported here is marked as a ClientLogin token.
 */
package com.google.android.youtube.core.async;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import com.google.android.youtube.core.model.UserAuth.AuthMethod;
import com.google.android.youtube.core.utils.Preconditions;

import java.io.IOException;

/**
 * Hands the result of an AccountManager token request on as a token, a cancel or an error.
 */
abstract class BaseAuthCallback implements AccountManagerCallback<Bundle> {

  BaseAuthCallback(UserAuthorizer authorizer) {
    Preconditions.checkNotNull(authorizer, "authorizer can't be null");
  }

  @Override
  public final void run(AccountManagerFuture<Bundle> future) {
    try {
      Bundle result = future.getResult();
      String token = result.getString(AccountManager.KEY_AUTHTOKEN);
      // Without a token the user has not granted access (yet), which counts as a cancel.
      if (token == null) {
        onCancel();
      } else {
        onAuthenticated(result.getString(AccountManager.KEY_ACCOUNT_NAME),
            AuthMethod.CLIENT_LOGIN, token);
      }
    } catch (OperationCanceledException e) {
      // A cancel of the request lands here and is treated like a missing token.
      onCancel();
    } catch (IOException | AuthenticatorException e) {
      // Network and authenticator failures go to onError; a runtime exception from getResult or
      // from a subclass call propagates out of run.
      onError(e);
    }
  }

  public abstract void onAuthenticated(String account, AuthMethod method, String token);

  public abstract void onCancel();

  public abstract void onError(Exception exception);
}
