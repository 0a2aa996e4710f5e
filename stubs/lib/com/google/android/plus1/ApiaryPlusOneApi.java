// Stand-in for the +1 client library's service API: +1s are kept in process memory, per URI and account.
package com.google.android.plus1;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.common.base.Supplier;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ApiaryPlusOneApi {
  /** +1 count of each URI, for the whole process. Guards plusOnes too. */
  private static final Map<Uri, Integer> counts = new HashMap<Uri, Integer>();
  /** The URIs each account name has +1'd. */
  private static final Map<String, Set<Uri>> plusOnes = new HashMap<String, Set<Uri>>();

  private final AccountManager accountManager;
  private final Account account;

  /**
   * The account is null for a signed-out API. The key, client id and package would identify the
   * app to the service; the in-memory stand-in does not need them.
   */
  public ApiaryPlusOneApi(AccountManager accountManager, Account account, Supplier developerKey,
      PackageManager packageManager, String packageName, Supplier clientId) {
    this.accountManager = accountManager;
    this.account = account;
  }

  /** Enabled for an account that is on the device; without one, sign-in is needed. */
  AccountStatus getAccountStatus() throws PlusOneAuthException {
    checkSignedIn();
    return new AccountStatus(true);
  }

  PlusOneStatus getStatus(Uri uri) throws PlusOneAuthException {
    checkSignedIn();
    synchronized (counts) {
      return status(uri);
    }
  }

  /** Adds (on) or takes back the account's +1; the count changes only if the +1 state does. */
  PlusOneStatus setPlusOne(Uri uri, boolean on) throws PlusOneAuthException {
    checkSignedIn();
    synchronized (counts) {
      Set<Uri> mine = plusOnes.get(account.name);
      if (mine == null) {
        mine = new HashSet<Uri>();
        plusOnes.put(account.name, mine);
      }
      if (on ? mine.add(uri) : mine.remove(uri)) {
        counts.put(uri, status(uri).count + (on ? 1 : -1));
      }
      return status(uri);
    }
  }

  private PlusOneStatus status(Uri uri) {
    Integer count = counts.get(uri);
    Set<Uri> mine = plusOnes.get(account.name);
    return new PlusOneStatus(count == null ? 0 : count, mine != null && mine.contains(uri));
  }

  private void checkSignedIn() throws PlusOneAuthException {
    if (account == null
        || !Arrays.asList(accountManager.getAccountsByType(account.type)).contains(account)) {
      throw new PlusOneAuthException(this);
    }
  }

  /** Thrown when the call needs a signed-in account that is on the device. */
  public static class PlusOneAuthException extends Exception {
    private final ApiaryPlusOneApi api;

    PlusOneAuthException(ApiaryPlusOneApi api) {
      super("+1 needs a signed-in account");
      this.api = api;
    }

    /**
     * The stand-in asks for no permission beyond the account itself: hands the account status to
     * the callback once the account is on the device, else reports a cancel.
     */
    public void resolve(Activity activity, AsyncCallback callback) {
      try {
        callback.onResult(api.getAccountStatus());
      } catch (PlusOneAuthException e) {
        callback.onError(new OperationCanceledException(e.getMessage()));
      }
    }
  }
}
