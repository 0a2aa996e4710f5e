/*
 * Handles a tap in an account list: a position inside the accounts array dismisses dialog 7 and
 * starts authentication for that account, while any later position asks the authorizer to add a
 * new account.
 */
package com.google.android.youtube.core.async;

import android.accounts.Account;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtube.core.L;

final class AccountSelectionListener implements AdapterView.OnItemClickListener {

  final UserAuthorizer authorizer;
  final Account[] accounts;
  final Activity activity;

  AccountSelectionListener(UserAuthorizer userAuthorizer, Account[] accounts, Activity activity) {
    this.authorizer = userAuthorizer;
    this.accounts = accounts;
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
    // Positions 0 to accounts.length - 1 map to accounts, so with 2 accounts position 2 is the
    // add-account row.
    if (position < accounts.length) {
      activity.removeDialog(7);
      authorizer.authenticate(accounts[position], activity);
    } else {
      // The item after the accounts starts adding a new account.
      authorizer.addAccount(activity);
    }
    L.debug();
  }
}
