/*
 * Opens the search UI from the home screen by calling onSearchRequested on HomeActivity when the
 * view is clicked.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
  final HomeActivity homeActivity;

  SearchClickListener(HomeActivity homeActivity) {
    this.homeActivity = homeActivity;
  }

  @Override
  public final void onClick(View view) {
    homeActivity.onSearchRequested();
  }

}
