// Stand-in for the +1 client library's +1 state of one URI as one account sees it.
package com.google.android.plus1;

import java.util.Collection;
import java.util.Collections;

public final class PlusOneStatus {
  /** Everyone's +1s, the account's own included. */
  public final int count;
  public final Boolean selfPlusOned;
  /** The account's friends who +1'd; the stand-in knows of no friends, so it is empty. */
  public final Collection<PlusOnePerson> friends = Collections.emptyList();

  PlusOneStatus(int count, boolean selfPlusOned) {
    this.count = count;
    this.selfPlusOned = selfPlusOned;
  }
}
