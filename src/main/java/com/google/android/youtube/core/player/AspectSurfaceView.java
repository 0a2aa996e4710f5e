/*
 * Measures a surface to keep the owning PlayerView's video aspect ratio, shrinking one measured
 * side to match.
 */
package com.google.android.youtube.core.player;

import android.content.Context;
import android.view.SurfaceView;

final class AspectSurfaceView extends SurfaceView {
  final PlayerView playerView;

  public AspectSurfaceView(PlayerView playerView, Context context) {
    super(context);
    this.playerView = playerView;
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = getDefaultSize(playerView.videoWidth, widthMeasureSpec);
    int height = getDefaultSize(playerView.videoHeight, heightMeasureSpec);
    if (playerView.videoWidth > 0 && playerView.videoHeight > 0) {
      // Above 1% the box is too tall: a 1280x720 video in a 1000x1000 box gives a ratio of 1.78,
      // so height becomes 720*1000/1280 = 562. Below -1% the width shrinks instead.
      float ratio = (float) (playerView.videoWidth * height) / (float) (playerView.videoHeight * width);
      if (ratio - 1 > 0.01f) {
        height = playerView.videoHeight * width / playerView.videoWidth;
      } else if (ratio - 1 < -0.01f) {
        width = playerView.videoWidth * height / playerView.videoHeight;
      }
    }
    setMeasuredDimension(width, height);
  }
}
