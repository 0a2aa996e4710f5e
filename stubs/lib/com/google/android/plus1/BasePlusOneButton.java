// Stand-in for the +1 client library's button base: shows a URI's +1 state for the signed-in account and toggles it on click.
package com.google.android.plus1;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Collections;

public abstract class BasePlusOneButton extends LinearLayout {
  private final PlusOneCallback listener = new StatusListener();
  private Uri uri;
  private String accountName;
  private PlusOneSession session;
  /** The shown status; null while loading or after a failure. */
  private PlusOneStatus status;
  private boolean loading;

  public BasePlusOneButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnClickListener(view -> onClick());
  }

  protected abstract CharSequence getCountText(PlusOneStatus status);

  protected abstract String getErrorMessage();

  protected abstract String getNeedsPermissionMessage();

  protected abstract void showLoading();

  protected abstract void showError();

  protected abstract void showOff();

  protected abstract void showOn();

  protected abstract void setCountText(CharSequence text);

  protected abstract void onReset();

  /** Asks for the signed-in account; the answer comes back through setAccountName. */
  protected abstract void requestAccount();

  /** The session of the named account, or the signed-out one for null; null if the account is gone. */
  protected abstract PlusOneSession getSession(String accountName);

  /** Asks the user to sign in; the answer comes back through setAccountName. */
  protected abstract void requestAuthorization();

  /** Shows the URI's state as loading and asks for the account to load it with. */
  protected void loadUri(Activity activity, Uri uri) {
    this.uri = uri;
    onReset();
    setCountText("");
    startLoading();
    requestAccount();
  }

  /** Loads the URI's +1 state for the account; null means signed out. */
  protected void setAccountName(String accountName) {
    if (session != null) {
      session.removeListener(listener);
    }
    session = getSession(accountName);
    this.accountName = session == null ? null : accountName;
    if (session == null) {
      session = getSession(null);
    }
    if (uri != null) {
      startLoading();
      session.requestPlusOnes(Collections.singleton(uri), listener);
    }
  }

  private void startLoading() {
    status = null;
    loading = true;
    showLoading();
  }

  /** Signed out: sign in. After a failure: load again. Else: toggle the account's +1. */
  private void onClick() {
    if (uri == null || loading) {
      return;
    }
    if (accountName == null) {
      requestAuthorization();
    } else if (status == null) {
      setAccountName(accountName);
    } else {
      boolean on = !status.selfPlusOned;
      startLoading();
      session.setPlusOne(uri, on, listener);
    }
  }

  private final class StatusListener implements PlusOneCallback {
    @Override
    public void onResult(Object result) {
      PlusOneResult plusOne = (PlusOneResult) result;
      if (plusOne.uri.equals(uri)) {
        loading = false;
        status = plusOne.status;
        if (status.selfPlusOned) {
          showOn();
        } else {
          showOff();
        }
        setCountText(getCountText(status));
      }
    }

    @Override
    public void onError(Exception e) {
      loading = false;
      status = null;
      if (e instanceof ApiaryPlusOneApi.PlusOneAuthException) {
        showOff();
        setCountText(getNeedsPermissionMessage());
      } else {
        showError();
        setCountText(getErrorMessage());
      }
    }
  }
}
