/*
 * Holds the list dialog for choosing the screen a video plays on. The constructor wires a paged
 * list to a ScreenChooserAdapter and a ScreenItemClickListener, starts with an empty screen list,
 * and creates one dispatcher around a ScreenLoadCallback that every load reuses. loadScreens
 * switches the list to its loading state and asks the screens client for screens. The callback
 * then stores the result in screens and fills the adapter.
 */
package com.google.android.youtube.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;

import com.google.android.youtube.app.adapters.ScreenChooserAdapter;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.ui.PagedListView;
import com.google.android.ytremote.model.ScreenInfo;
import com.google.fndroid.youtube.R;

import java.util.Collections;
import java.util.List;

final class ScreenChooserDialog {

    final ScreenChooserAdapter screenAdapter;
    final PagedListView listView;
    final UiThreadCallbackDispatcher screenLoader;
    List screens;
    final VideoActions owner;

    ScreenChooserDialog(VideoActions owner) {
        this.owner = owner;
        screenAdapter = new ScreenChooserAdapter(owner.activity);
        listView = (PagedListView) owner.activity.getLayoutInflater().inflate(R.layout.choose_screen_dialog, null, false);
        listView.setOnItemClickListener(new ScreenItemClickListener(this, owner));
        listView.setAdapter(screenAdapter);
        // Starting with an empty list means row 0 and the pairing row still map correctly if a tap
        // happens before any load finishes.
        screens = Collections.emptyList();
        screenLoader = new UiThreadCallbackDispatcher(owner.activity, new ScreenLoadCallback(this, owner));
    }

    final Dialog createDialog() {
        return new AlertDialog.Builder(owner.activity).setTitle(R.string.select_screen).setView(listView).create();
    }

    final void loadScreens() {
        listView.showLoading();
        owner.screensClient.getScreens(screenLoader);
    }
}
