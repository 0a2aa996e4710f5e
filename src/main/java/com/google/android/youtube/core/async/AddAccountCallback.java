/*
 * Receives the AccountManager result of an add-account flow, dismisses dialog 7 and resolves the
 * new account name to an Account through the authorizer. A found account goes straight into
 * authenticate, while a missing account, a cancellation, or an I/O or authenticator failure each
 * ends in the matching authorizer notification.
 */
package com.google.android.youtube.core.async;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Bundle;

import com.google.android.youtube.core.L;

import java.io.IOException;

final class AddAccountCallback implements AccountManagerCallback {

  final UserAuthorizer authorizer;
  final Activity activity;

  AddAccountCallback(UserAuthorizer authorizer, Activity activity) {
    this.authorizer = authorizer;
    this.activity = activity;
  }

  @Override
  public final void run(AccountManagerFuture future) {
    // Runs before the result is read, so the dialog is removed on the exception branches too.
    activity.removeDialog(7);
    try {
      Bundle result = (Bundle) future.getResult();
      String name = result.getString(AccountManager.KEY_ACCOUNT_NAME);
      Account account = authorizer.getAccount(name);
      if (account != null) {
        L.debug("added account " + account.name);
        authorizer.authenticate(account, activity);
      } else {
        L.warn("account with name " + name + " not created");
        authorizer.notifyCancelled();
      }
    } catch (OperationCanceledException e) {
      L.debug();
      // Cancellation goes through cancelAuthentication with the activity, unlike the
      // missing-account case, which calls notifyCancelled directly.
      authorizer.cancelAuthentication(activity);
    } catch (IOException e) {
      L.debug("added account IOException");
      authorizer.notifyError(e);
    } catch (AuthenticatorException e) {
      L.debug("added account AuthenticatorException");
      authorizer.notifyError(e);
    }
  }
}
