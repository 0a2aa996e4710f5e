/*
 * Static helpers that format +1 count and friend summary text from a PlusOneStatus and build the
 * link shared for a video, all from constants set once in the static block.
 */
package com.google.android.youtube.plus1;

import android.content.Context;
import android.net.Uri;

import com.google.android.plus1.PlusOneCountStrings;
import com.google.android.plus1.PlusOnePerson;
import com.google.android.plus1.PlusOneStatus;
import com.google.android.plus1.PlusOneText;
import com.google.android.youtube.core.model.Video;
import com.google.fndroid.youtube.R;

public final class PlusOneUtils {
    private static final PlusOneCountStrings plusOneStrings;
    private static final Uri watchUri;
    private static final Uri marketUri;

    private PlusOneUtils() {
    }

    public static CharSequence formatCountText(Context context, PlusOneStatus plusOneStatus) {
        return PlusOneText.formatCount(context, plusOneStrings, plusOneStatus);
    }

    /**
     * Chooses by friend count: none gives the self string when the user has +1'd and null
     * otherwise; one friend fills in that friend's name; more fills in the count, so three friends
     * with selfPlusOned true gives the self-and-count string with 3. selfPlusOned must be
     * non-null, as it is unboxed.
     */
    public static CharSequence formatStatusText(Context context, PlusOneStatus plusOneStatus) {
        String summary = null;
        int friendCount = 0;
        if (plusOneStatus.friends != null) {
            friendCount = plusOneStatus.friends.size();
        }
        if (friendCount == 0) {
            summary = plusOneStatus.selfPlusOned.booleanValue() ? context.getString(R.string.self_plus_one) : null;
        } else if (friendCount == 1) {
            summary = context.getString(plusOneStatus.selfPlusOned.booleanValue() ? R.string.self_and_one_friend_plus_ones : R.string.self_plus_one_with_name, new Object[]{plusOneStatus.friends.toArray(new PlusOnePerson[1])[0].name});
        } else {
            summary = context.getString(plusOneStatus.selfPlusOned.booleanValue()
                    ? R.string.self_and_count_friend_plus_ones : R.string.count_friend_plus_ones,
                    new Object[]{Integer.valueOf(friendCount)});
        }
        return summary;
    }

    public static Uri getVideoUri(Video video) {
        if (video.isMovie()) {
            // Movies link to the market page instead, so video id abc becomes
            // details?id=movie-abc; other videos become watch?v=abc.
            return marketUri.buildUpon().appendQueryParameter("id", "movie-" + video.id).build();
        }
        return watchUri.buildUpon().appendQueryParameter("v", video.id).build();
    }

    static {
        marketUri = Uri.parse("https://market.android.com/details");
        watchUri = Uri.parse("http://www.youtube.com/watch");
        // String resources for zero, one and more +1s.
        plusOneStrings = new PlusOneCountStrings(R.string.no_plus_ones, R.string.one_plus_one, R.string.more_plus_ones);
    }
}
