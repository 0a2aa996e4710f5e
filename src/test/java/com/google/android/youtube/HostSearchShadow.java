/*
 * Robolectric shadow for SearchManager that builds an activity's SearchableInfo from manifest
 * metadata. It reads the activity's meta-data; without android.app.searchable it follows
 * android.app.default_searchable, from the activity or else the application, to another activity.
 * It then builds the info through SearchableInfo's hidden static getActivityMetaData, called by
 * reflection. An unknown component or a missing default gives null, meaning no searchable.
 */
package com.google.android.youtube;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part: as on a phone, the search service finds an activity's searchable (its own
 * android.app.searchable, else the default_searchable that it or the application names), so that
 * the search dialog shows and sends its query there. Robolectric's own shadow finds none.
 */
@Implements(SearchManager.class)
public class HostSearchShadow extends ShadowSearchManager {

  @Implementation
  @Override
  protected SearchableInfo getSearchableInfo(ComponentName componentName) {
    Context context = RuntimeEnvironment.getApplication();
    PackageManager packageManager = context.getPackageManager();
    try {
      ActivityInfo info = packageManager.getActivityInfo(componentName,
          PackageManager.GET_META_DATA);
      // Activities with no meta-data get an empty Bundle, so the lookups below need no null
      // checks.
      Bundle own = info.metaData != null ? info.metaData : new Bundle();
      if (!own.containsKey("android.app.searchable")) {
        // The activity's own default_searchable wins; the application's value is only the fallback
        // passed to getString.
        String name = own.getString("android.app.default_searchable", packageManager
            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
            .metaData.getString("android.app.default_searchable"));
        if (name == null) {
          return null;
        }
        // Only one hop is followed: the named activity's info is passed on whether or not it
        // declares android.app.searchable. The name is taken as a class in the app's package, and
        // a leading dot is not expanded.
        info = packageManager.getActivityInfo(new ComponentName(context, name),
            PackageManager.GET_META_DATA);
      }
      return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
          ClassParameter.from(Context.class, context), ClassParameter.from(ActivityInfo.class, info),
          ClassParameter.from(int.class, 0));
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }
}
