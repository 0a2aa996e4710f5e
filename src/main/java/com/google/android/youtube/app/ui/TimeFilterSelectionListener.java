/*
 * Notified with the newly chosen option's enum value whenever the selection changes.
 */
package com.google.android.youtube.app.ui;

public interface TimeFilterSelectionListener {
  public abstract void onSelectionChanged(Enum value);
}
