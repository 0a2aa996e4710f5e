/*
 * View placed over the player and toggled by show and hide.
 */
package com.google.android.youtube.core.player;

import android.view.View;

public interface BrandingOverlay {
    View getView();

    void hide();

    void show();
}
