/*
 * Shows caption text in a translucent box near the bottom of a RelativeLayout parent, hidden until
 * the first caption arrives. Each measure pass derives a text size from the measured width, the
 * screen density and the step set through setSizeStep, and rebuilds the inner TextView when the
 * size drops. setCaption fills and reveals the box; hide makes it invisible but keeps its layout
 * space.
 */
package com.google.android.youtube.core.player;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * {@link ViewGroup} representing the caption box and positioning the captions
 * and caption box at the bottom of the {@link ViewGroup}.
 */
public final class CaptionView extends FrameLayout {
  private final Activity activity;

  private TextView captionText;
  private int sizeStep = 2;

  public CaptionView(Activity activity) {
    super(activity);
    this.activity = activity;

    sizeStep = 2;
    captionText = createCaptionText(null);
    // These layout params assume a RelativeLayout parent; the box spans the full width and sits 32
    // pixels above the bottom edge.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams.bottomMargin = 32;
    setLayoutParams(layoutParams);
    setVisibility(View.INVISIBLE);
  }

  private TextView createCaptionText(CharSequence text) {
    captionText = new TextView(getContext());
    captionText.setBackgroundColor(0x88000000);
    captionText.setTextColor(0xffffffff);
    captionText.setIncludeFontPadding(false);
    captionText.setPadding(4, 4, 4, 4);
    captionText.setGravity(Gravity.CENTER_HORIZONTAL);
    captionText.setTypeface(Typeface.DEFAULT_BOLD);
    captionText.setText(text);
    addView(captionText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    return captionText;
  }

  /**
   * Adjusts the caption text size to the measured width and the size step.
   */
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // The base size is 2.8125% of the measured width in density-independent units, floored at 13;
    // for example 640 px at density 1.0 gives 18. Each step above 2 multiplies it by 1.4, and each
    // step below divides it by 1.4.
    float defaultStepSize = 0.028125f * getMeasuredWidth() / metrics.density;
    float smallest = 13;
    if (defaultStepSize < smallest) { // minimum text size
      defaultStepSize = smallest;
    }
    float textSize = defaultStepSize * (float) Math.pow(1.4f, sizeStep - 2);
    // textSize is in scaled pixels and getTextSize in pixels
    if ((int) (textSize * metrics.scaledDensity) < (int) captionText.getTextSize()) {
      // if the text is getting smaller, then recreate the caption view
      removeView(captionText);
      // The current text carries over to the new TextView, and createCaptionText also adds that
      // view as a child.
      captionText = createCaptionText(captionText.getText());
    }
    captionText.setTextSize(textSize);
    measureChild(captionText, widthMeasureSpec, heightMeasureSpec);
  }

  public final void setCaption(CharSequence text) {
    captionText.setText(text);
    if (getVisibility() != View.VISIBLE) {
      setVisibility(View.VISIBLE);
      requestLayout();
    }
  }

  public final void hide() {
    setVisibility(View.INVISIBLE);
  }

  public final void setSizeStep(int sizeStep) {
    this.sizeStep = sizeStep;
  }
}
