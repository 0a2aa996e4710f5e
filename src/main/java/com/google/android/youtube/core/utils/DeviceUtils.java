/*
 * Static helpers that build intents for other activities and start them, plus a screen size check
 * and a parser for watch links. The pick and capture helpers start activities for a result under
 * their own request codes; handleActivityResult, called with the activity's results, matches those
 * codes and forwards the chosen video to this package's upload screen. parseUri reads the video id
 * from the query or the path, the start time from t= in the query or the fragment, and encodes the
 * remaining query parameters again as options.
 */
package com.google.android.youtube.core.utils;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.android.youtube.core.model.Video;
import com.google.fndroid.youtube.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hand-offs to other activities (browser, share, camera, gallery, rentals), screen properties
 * and the parsing of watch links.
 */
public final class DeviceUtils {

  /**
   * Request codes by which handleActivityResult recognizes replies to openUpload and
   * startVideoCapture.
   */
  private static final int REQUEST_PICK_VIDEO = 1001;
  private static final int REQUEST_CAPTURE_VIDEO = 1002;

  /** A start time such as 90, 90s, 1m30s or 1h2m3s. */
  private static final Pattern START_TIME = Pattern.compile(
      "(?:(\\d{1,6})h)?(?:(\\d{1,6})m)?(?:(\\d{1,6})s?)?");

  private DeviceUtils() {
  }

  public static void viewUri(Context context, Uri uri) {
    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  public static void viewUrl(Context context, String url) {
    viewUri(context, Uri.parse(url));
  }

  public static void shareVideo(Activity activity, Video video) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, video.title);
    intent.putExtra(Intent.EXTRA_TEXT, video.watchUri.toString());
    // createChooser makes the user pick an app each time rather than use a default.
    activity.startActivity(Intent.createChooser(intent, null));
  }

  /** Opens the video's web page, where it is flagged. */
  public static void flagVideo(Activity activity, Video video) {
    viewUri(activity, video.watchUri);
  }

  /** Lets the user pick a video to upload; handleActivityResult gets the choice. */
  public static void openUpload(Activity activity) {
    activity.startActivityForResult(
        new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
        REQUEST_PICK_VIDEO);
  }

  /** Records a video to upload; handleActivityResult gets the recording. */
  public static void startVideoCapture(Activity activity) {
    activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE),
        REQUEST_CAPTURE_VIDEO);
  }

  /** Sends a picked or recorded video to this app's upload screen (its SEND video/* filter). */
  public static void handleActivityResult(Activity activity, int requestCode, int resultCode,
      Intent data) {
    if ((requestCode == REQUEST_PICK_VIDEO || requestCode == REQUEST_CAPTURE_VIDEO)
        && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
      Intent upload = new Intent(Intent.ACTION_SEND);
      upload.setType("video/*");
      upload.putExtra(Intent.EXTRA_STREAM, data.getData());
      // Restricts the SEND to this app's own activities, so no other app receives the video.
      upload.setPackage(activity.getPackageName());
      activity.startActivity(upload);
    }
  }

  private static Intent rentalsIntent(Context context) {
    return new Intent(context.getPackageName() + ".action.RENTALS");
  }

  /** True when an installed app takes the rentals hand-off. */
  public static boolean canOpenRentals(Context context) {
    // Checks that some activity resolves the intent; call it before openRentals, because starting
    // an intent that nothing resolves throws.
    return !context.getPackageManager().queryIntentActivities(rentalsIntent(context), 0).isEmpty();
  }

  public static void openRentals(Activity activity, String account) {
    activity.startActivity(rentalsIntent(activity).putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
  }

  public static void showRentalsUnavailable(Activity activity) {
    Util.showToast(activity, R.string.rentals_unavailable, Toast.LENGTH_LONG);
  }

  public static boolean isLargeScreen(Context context) {
    // Only a size equal to SCREENLAYOUT_SIZE_LARGE counts; every other size class, larger ones
    // included, gives false.
    return Util.screenSize(context) == Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  /**
   * Parses a watch link (watch?v=ID, /v/ID or /embed/ID) with its start time (t=, in the query
   * or the fragment). Returns null when the URI names no video.
   */
  public static InterceptedUri parseUri(Uri uri) {
    // Opaque URIs such as mailto: have no query, and getQueryParameter throws on them.
    if (!uri.isHierarchical()) {
      return null;
    }
    String videoId = uri.getQueryParameter("v");
    List<String> segments = uri.getPathSegments();
    // The path is used only when the query has no v and the path has exactly two segments:
    // /embed/abc gives abc, while /v/abc/x gives nothing.
    if (Util.isEmpty(videoId) && segments.size() == 2
        && ("v".equals(segments.get(0)) || "embed".equals(segments.get(0)))) {
      videoId = segments.get(1);
    }
    if (Util.isEmpty(videoId)) {
      return null;
    }
    String time = uri.getQueryParameter("t");
    String fragment = uri.getFragment();
    // A t in the query wins; otherwise a fragment such as t=1m30s supplies 1m30s.
    if (time == null && fragment != null && fragment.startsWith("t=")) {
      time = fragment.substring(2);
    }
    StringBuilder options = new StringBuilder();
    // Every other query parameter is kept, each value encoded again and joined with &:
    // ?v=abc&t=10&feature=share gives options feature=share.
    for (String name : uri.getQueryParameterNames()) {
      if (!name.equals("v") && !name.equals("t")) {
        for (String value : uri.getQueryParameters(name)) {
          options.append(options.length() > 0 ? "&" : "").append(Uri.encode(name)).append('=')
              .append(Uri.encode(value));
        }
      }
    }
    // Options is null rather than empty when the query held nothing else.
    return new InterceptedUri(videoId, parseStartTime(time),
        options.length() > 0 ? options.toString() : null);
  }

  /** Milliseconds of a start time; 0 when it is missing or malformed. */
  private static int parseStartTime(String time) {
    Matcher matcher = time == null ? null : START_TIME.matcher(time);
    // A malformed time such as 1x gives 0 rather than an error.
    if (matcher == null || !matcher.matches()) {
      return 0;
    }
    int seconds = 0;
    int[] unitSeconds = {3600, 60, 1};
    // Each matched group is multiplied by its unit's seconds: 1h2m3s gives 3600 + 120 + 3 = 3723
    // seconds, returned as 3723000 ms.
    for (int i = 0; i < 3; i++) {
      if (matcher.group(i + 1) != null) {
        seconds += Integer.parseInt(matcher.group(i + 1)) * unitSeconds[i];
      }
    }
    return seconds * 1000;
  }
}
