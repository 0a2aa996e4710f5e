/*
 * Lays out one aspect surface centered inside a RelativeLayout and sizes the view itself.
 * setVideoSize stores the video dimensions and asks for a new layout pass. When the parent does
 * not fix the height, onMeasure derives it from the width at 16:9.
 */
package com.google.android.youtube.core.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

public class PlayerView extends RelativeLayout {
   private final AspectSurfaceView surface;
   /**
    * Stored by setVideoSize but not read anywhere in this class; they are package-visible.
    */
   int videoWidth;
   int videoHeight;

   public PlayerView(Context context) {
      super(context);
      // The surface is built with a reference to this view before it is added as a child.
      this.surface = new AspectSurfaceView(this, context);
      this.addCenteredSurface();
   }

   public PlayerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.surface = new AspectSurfaceView(this, context);
      this.addCenteredSurface();
   }

   private void addCenteredSurface() {
      // The surface keeps its own measured size.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      this.addView(this.surface, params);
   }

   public final SurfaceView getSurface() {
      return this.surface;
   }

   public final void setVideoSize(int width, int height) {
      this.videoWidth = width;
      this.videoHeight = height;
      // A new measure pass lets the surface pick up the new dimensions.
      this.requestLayout();
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // A fixed height is kept as given.
      if(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      } else {
         // without an exact height, derive it from the width at a 16:9 ratio
         int width = MeasureSpec.getSize(widthMeasureSpec);
         int exactWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
         float widthFloat = (float)width;
         float aspectRatio = 1.777F;
         float heightFloat = widthFloat / aspectRatio;
         // The cast truncates; for example a width of 1280 gives 1280 / 1.777 = 720.3, so the
         // height is 720.
         int height = (int)heightFloat;
         int exactHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
         super.onMeasure(exactWidthSpec, exactHeightSpec);
      }
   }
}
