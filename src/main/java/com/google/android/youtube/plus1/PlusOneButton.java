/*
 * A +1 button view built in code as a horizontal row: an icon frame whose background shows the
 * state and holds a spinner, then the count text. The base class decides the state and calls back
 * into the show methods, setCountText, getSession, requestAccount and requestAuthorization; this
 * class supplies the visuals and sends account needs to the application's UserAuthorizer. The
 * authorizer answers through onAuth, onCancel and onError, which feed the account name back with
 * setAccountName. init must run before setUri, and before any callback that uses the activity or
 * authorizer.
 */
package com.google.android.youtube.plus1;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.plus1.BasePlusOneButton;
import com.google.android.plus1.PlusOneSession;
import com.google.android.plus1.PlusOneStatus;
import com.google.android.youtube.core.BaseApplication;
import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

public class PlusOneButton extends BasePlusOneButton implements AuthCallback {
    private Activity activity;
    private UserAuthorizer authorizer;
    private final FrameLayout iconContainer;
    private PlusOneClient plusOneClient;
    private final ProgressBar progressBar;
    private final TextView textView;

    /**
     * Each look value comes from the view's attributes with R.style.PlusOneButton as default
     * style, falling back per attribute to a resource value.
     */
    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean inverse = false;
        setFocusable(true);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Resources resources = context.getResources();
        int defaultIconTextGap = resources.getDimensionPixelOffset(R.dimen.plus_one_button_icon_text_gap);
        int defaultIconContainerPaddingTop = resources.getDimensionPixelOffset(R.dimen.plus_one_button_icon_container_padding_top);
        boolean defaultIconProgressBarInverse = resources.getBoolean(R.bool.plus_one_button_progress_bar_inverse);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlusOneButton, 0,
                R.style.PlusOneButton);
        this.iconContainer = new FrameLayout(context);
        this.iconContainer.setPadding(0, a.getDimensionPixelOffset(
                R.styleable.PlusOneButton_plusOneIconPaddingTop, defaultIconContainerPaddingTop),
                0, 0);
        this.iconContainer.setFocusable(false);
        addView(this.iconContainer, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (a.getBoolean(R.styleable.PlusOneButton_plusOneProgressBarInverse,
                defaultIconProgressBarInverse)) {
            inverse = true;
        }
        // The spinner style is picked before the ProgressBar is built because it is passed to its
        // constructor.
        this.progressBar = new ProgressBar(context, null,
                inverse ? android.R.attr.progressBarStyleSmallInverse : android.R.attr.progressBarStyleSmall);
        this.progressBar.setFocusable(false);
        this.progressBar.setIndeterminate(true);
        this.iconContainer.addView(this.progressBar, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        this.textView = new TextView(context);
        this.textView.setFocusable(false);
        this.textView.setGravity(Gravity.CENTER_VERTICAL);
        // getDimension already returns pixels, so the size is set in pixel units to avoid scaling
        // it a second time.
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(
                R.styleable.PlusOneButton_plusOneTextSize,
                resources.getDimension(R.dimen.plus_one_button_text_size)));
        this.textView.setLines(a.getInteger(R.styleable.PlusOneButton_plusOneTextLines,
                resources.getInteger(R.integer.plus_one_button_text_lines)));
        // Matching the parent width lets the text fill the row after the icon; its left margin is
        // the icon-to-text gap.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = a.getDimensionPixelOffset(
                R.styleable.PlusOneButton_plusOneIconTextGap, defaultIconTextGap);
        addView(this.textView, textParams);
        // The TypedArray is recycled here, so every attribute read has to come before this line.
        a.recycle();
    }

    @Override
    protected final CharSequence getCountText(PlusOneStatus plusOneStatus) {
        return PlusOneUtils.formatCountText(getContext(), plusOneStatus);
    }

    @Override
    protected final String getErrorMessage() {
        // Picks the offline message when the activity reports no network, otherwise the general
        // error.
        return getContext().getString(Util.isNetworkAvailable(this.activity) ? R.string.plus_one_button_error : R.string.plus_one_offline_error);
    }

    @Override
    protected final String getNeedsPermissionMessage() {
        return getContext().getString(R.string.plus_one_button_needs_permission);
    }

    @Override
    protected final void showLoading() {
        // Loading shows the blank off icon with the spinner visible over it.
        this.iconContainer.setBackgroundResource(R.drawable.ic_plusone_standard_off_blank);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void showError() {
        this.iconContainer.setBackgroundResource(R.drawable.ic_plusone_standard_error);
        // INVISIBLE keeps the spinner's space, so the icon container keeps its size in every state.
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void showOff() {
        this.iconContainer.setBackgroundResource(R.drawable.ic_plusone_standard_off);
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void showOn() {
        this.iconContainer.setBackgroundResource(R.drawable.ic_plusone_standard_on);
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void setCountText(CharSequence text) {
        this.textView.setText(text);
    }

    public final void init(Activity activity, PlusOneClient plusOneClient) {
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        Application application = activity.getApplication();
        // The UserAuthorizer comes from the application, so init rejects an activity whose
        // application is not a BaseApplication.
        Preconditions.checkArgument(application instanceof BaseApplication, "activity is not a compatible activity");
        this.authorizer = ((BaseApplication) application).getUserAuthorizer();
        this.plusOneClient = Preconditions.checkNotNull(plusOneClient, "plusOneClient cannot be null");
    }

    public final void setUri(Uri uri) {
        Preconditions.checkNotNull(uri, "uri cannot be null");
        // A set activity is the sign that init has run.
        Preconditions.checkNotNull(this.activity, "setUri cannot be called before init is called");
        loadUri(this.activity, uri);
    }

    @Override
    protected final void onReset() {
    }

    @Override
    protected final void requestAccount() {
        // Asks for an account without an activity, unlike requestAuthorization.
        this.authorizer.authenticate(this);
    }

    @Override
    protected final PlusOneSession getSession(String accountName) {
        // With AccountPlusOneClient this is null for an account no longer registered with
        // AccountManager.
        return this.plusOneClient.getSession(accountName);
    }

    @Override
    protected final void requestAuthorization() {
        // Passes the activity given to init, unlike requestAccount.
        this.authorizer.authenticate(this.activity, this);
    }

    @Override
    public final void onAuth(UserAuth userAuth) {
        setAccountName(userAuth.accountName);
    }

    @Override
    public final void onCancel() {
        // Cancel and error both reset the account name to null.
        setAccountName(null);
    }

    @Override
    public final void onError(Exception e) {
        setAccountName(null);
    }
}
