/*
 * Extends the video info view so that, beyond whatever the parent does when the +1 control appears
 * or disappears, the like/dislike subpanel is physically moved between two button rows of the same
 * tab. Showing +1 makes the +1 row visible and reparents the subpanel into it. Hiding +1 sets that
 * row GONE and returns the subpanel to the channel row. The +1 row's visibility therefore also
 * records which row currently holds the subpanel, and both overrides rely on it to move the view
 * only once per change.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.ui.RetryListener;
import com.google.android.youtube.plus1.PlusOneClient;
import com.google.fndroid.youtube.R;

public final class ChannelPlus1Panel extends VideoInfoView {

    /**
     * Row that holds the like/dislike subpanel while +1 is hidden.
     */
    private final LinearLayout channelButtonPanel;
    private final LinearLayout plus1ButtonPanel;

    // This is the part that gets shuffled from the channelButtonPanel to the
    // plus1ButtonPanel whenever showPlusOne and hidePlusOne are invoked.
    private final View likeDislikeSubpanel;

    public ChannelPlus1Panel(Activity activity, View videoInfoTab, Analytics analytics,
            PanelHost panelHost, GDataService service, CacheManager imageClient,
            RetryListener onRetryListener, UserAuthorizer userAuthorizer,
            PlusOneClient plusOneClient) {
        super(activity, videoInfoTab, analytics, panelHost, service, imageClient,
                onRetryListener, userAuthorizer, plusOneClient);

        // findViewById returns null when the tab layout lacks an id; both overrides then do only
        // the parent's work.
        this.channelButtonPanel = (LinearLayout) videoInfoTab.findViewById(R.id.channel_button_panel);
        this.plus1ButtonPanel = (LinearLayout) videoInfoTab.findViewById(R.id.plus1_button_panel);
        this.likeDislikeSubpanel = videoInfoTab.findViewById(R.id.like_dislike_subpanel);
    }

    @Override
    protected void showPlusOne() {
        super.showPlusOne();
        if (plus1ButtonPanel != null && channelButtonPanel != null && likeDislikeSubpanel != null) {
            // The visibility check stops repeated calls from moving the view again; an Android
            // view can have only one parent, so it must leave the channel row before being added
            // here.
            if (plus1ButtonPanel.getVisibility() != View.VISIBLE) {
                plus1ButtonPanel.setVisibility(View.VISIBLE);
                channelButtonPanel.removeView(likeDislikeSubpanel);
                plus1ButtonPanel.addView(likeDislikeSubpanel);
            }
        }
    }

    @Override
    protected void hidePlusOne() {
        super.hidePlusOne();
        if (plus1ButtonPanel != null && channelButtonPanel != null && likeDislikeSubpanel != null) {
            // Mirror of showPlusOne: acts only when the row was not already GONE, so the subpanel
            // goes back exactly once.
            if (plus1ButtonPanel.getVisibility() != View.GONE) {
                plus1ButtonPanel.setVisibility(View.GONE);
                plus1ButtonPanel.removeView(likeDislikeSubpanel);
                channelButtonPanel.addView(likeDislikeSubpanel);
            }
        }
    }

}
