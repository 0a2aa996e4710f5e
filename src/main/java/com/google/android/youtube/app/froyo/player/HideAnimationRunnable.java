/*
 * Posted by the overlay's auto-hide timer; starts the overlay's fade-out, whose end hides the
 * controls.
 */
package com.google.android.youtube.app.froyo.player;

final class HideAnimationRunnable implements Runnable {
	final FroyoControllerOverlay overlay;

	HideAnimationRunnable(FroyoControllerOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public final void run() {
		this.overlay.startAnimation(this.overlay.hideAnimation);
	}
}
