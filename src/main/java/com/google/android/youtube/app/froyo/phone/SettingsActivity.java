/*
 * Two rows each open a dialog: the SafeSearch row opens a single-choice list of modes, and the
 * clear-data row opens a yes/no confirmation. Both dialogs report through onDismiss, which
 * re-reads the stored mode and updates the summary, so the summary is right whichever dialog
 * closed.
 */
package com.google.android.youtube.app.froyo.phone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.app.YouTubeApplication;
import com.google.android.youtube.core.utils.SafeSearch.SafeSearchMode;
import com.google.fndroid.youtube.R;

/**
 * Settings: the SafeSearch mode that searches use, and clearing the user's data.
 */
public class SettingsActivity extends YouTubeActivity implements View.OnClickListener,
    DialogInterface.OnDismissListener {

  private static final int DIALOG_SAFE_SEARCH = 3;
  private static final int DIALOG_CLEAR_DATA = 4;
  /** The labels of the SafeSearch modes, in SafeSearchMode order. */
  private static final int[] SAFE_SEARCH_LABELS = {
      R.string.safe_search_none, R.string.safe_search_moderate, R.string.safe_search_strict};

  YouTubeApplication application;
  private TextView safeSearchSummary;

  @Override
  protected void onApplicationReady(YouTubeApplication application) {
    super.onApplicationReady(application);
    this.application = application;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settings_activity);
    getActionBarHelper().setTitle(getString(R.string.settings));
    findViewById(R.id.safe_search).setOnClickListener(this);
    findViewById(R.id.clear_data).setOnClickListener(this);
    safeSearchSummary = (TextView) findViewById(R.id.safe_search_summary);
    // Called with null only to fill the summary on first show; onDismiss ignores its argument.
    onDismiss(null);
  }

  @Override
  public void onClick(View view) {
    // Any clicked view other than safe_search opens the clear-data dialog, which is correct only
    // while these two rows are the only views with this listener.
    showDialog(view.getId() == R.id.safe_search ? DIALOG_SAFE_SEARCH : DIALOG_CLEAR_DATA);
  }

  /** Shows the SafeSearch mode in force, once chosen. */
  @Override
  public void onDismiss(DialogInterface dialog) {
    safeSearchSummary.setText(
        SAFE_SEARCH_LABELS[application.getSafeSearchPreferences().getSafeSearchMode().ordinal()]);
  }

  @Override
  protected Dialog createDialog(int id) {
    switch (id) {
      case DIALOG_SAFE_SEARCH:
        // The labels are resolved to strings for the single-choice list, and the stored mode's
        // ordinal pre-selects its row.
        String[] labels = new String[SAFE_SEARCH_LABELS.length];
        for (int i = 0; i < labels.length; i++) {
          labels[i] = getString(SAFE_SEARCH_LABELS[i]);
        }
        SafeSearchMode mode = application.getSafeSearchPreferences().getSafeSearchMode();
        Dialog safeSearch = new AlertDialog.Builder(this).setTitle(R.string.safe_search)
            .setSingleChoiceItems(labels, mode.ordinal(), new SafeSearchDialogListener(this))
            .create();
        // Set on the dialog itself, so the summary refreshes however the dialog closes: by a
        // choice, back or cancel.
        safeSearch.setOnDismissListener(this);
        return safeSearch;
      case DIALOG_CLEAR_DATA:
        Dialog clearData = new AlertDialog.Builder(this).setTitle(R.string.clear_data)
            .setMessage(R.string.clear_data_confirmation)
            .setPositiveButton(android.R.string.yes, new SettingsDialogListener(this))
            .setNegativeButton(android.R.string.no, null).create();
        // Clearing the data puts the SafeSearch mode back to its default.
        clearData.setOnDismissListener(this);
        return clearData;
      default:
        return null;
    }
  }
}
