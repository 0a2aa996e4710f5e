/*
 * Builds the full-screen dialog for pairing with a screen by code, and holds the state its helper
 * listeners read directly. Callers set the screen number and video, then call createDialog. Both
 * the pair button and the done key on the name field start pairing through screensClient, passing
 * pairingRequester. PairingRequestCallback then connects remoteClient using whatever video
 * setVideo last stored. As the user types, the code field is regrouped with dashes.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.youtube.app.RemoteClient;
import com.google.android.youtube.app.ScreensClient;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

public final class PairWithScreenDialog {

    /**
     * Package-private so the listener classes can read these fields without accessors.
     */
    final Activity activity;
    /**
     * Built once around a PairingRequestCallback for this dialog and passed as the requester on
     * every pair call.
     */
    final UiThreadCallbackDispatcher pairingRequester;
    final RemoteClient remoteClient;
    final ScreensClient screensClient;

    private Button pairButton;

    /**
     * Both fields are null until createDialog runs; the listeners that read them are attached
     * there too.
     */
    EditText pairingCodeField;
    EditText screenNameField;
    /**
     * Zero-based: the default screen name is built from this value plus one, so 2 yields a name
     * formatted with 3.
     */
    private int screenNumber;
    Video video;

    private Dialog dialog;

    public PairWithScreenDialog(Activity context, ScreensClient screensClient,
            RemoteClient remoteClient) {
        this.screensClient = Preconditions.checkNotNull(screensClient,
                "screensClient can not be null");
        this.activity = Preconditions.checkNotNull(context, "context can not be null");
        this.remoteClient = Preconditions.checkNotNull(remoteClient,
                "remoteClient can not be null");
        this.pairingRequester = new UiThreadCallbackDispatcher(activity,
                new PairingRequestCallback(this));
    }

    public Dialog createDialog() {
        // Each call builds a new Dialog and rebinds the field and button references to its views.
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.pair_with_screen_dialog);
        TextView instructionsView = (TextView) dialog.findViewById(R.id.pair_with_screen_message);
        // The resource string is parsed as HTML, so its markup renders as styled text.
        instructionsView.setText(Html.fromHtml(activity.getResources().getString(
                R.string.pair_with_screen_message)));

        pairingCodeField = (EditText) dialog.findViewById(R.id.pairing_code);
        screenNameField = (EditText) dialog.findViewById(R.id.screen_name);
        screenNameField.setText(activity.getResources().getString(R.string.screen_name,
                screenNumber + 1));
        pairingCodeField.addTextChangedListener(new PairingCodeFormatter(this));

        // The keyboard's done key is labelled with the connect string, so pressing it on the name
        // field starts pairing via PairingEditorActionListener.
        screenNameField.setImeActionLabel(
                activity.getResources().getString(R.string.connect),
                EditorInfo.IME_ACTION_DONE);
        screenNameField.setOnEditorActionListener(new PairingEditorActionListener(this));

        pairButton = (Button) dialog.findViewById(R.id.done_button);
        pairButton.setOnClickListener(new PairButtonClickListener(this));
        return dialog;
    }

    public void setScreenNumber(int screenNumber) {
        this.screenNumber = screenNumber;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

}
