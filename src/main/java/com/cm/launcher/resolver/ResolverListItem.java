/*
 * Holds one chooser row: the resolved activity, its title, an optional extra label, and an icon
 * that the adapters fill in later. It also holds an optional intent that replaces the adapter's
 * base intent when set.
 */
package com.cm.launcher.resolver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class ResolverListItem
{
    ResolveInfo info;
    CharSequence label;
    CharSequence extraLabel;
    Drawable icon;
    Intent intent;
    final Activity activity;
    boolean isLauncher;
    
    ResolverListItem(final Activity activity, final ResolveInfo info, final CharSequence label, final CharSequence extraLabel, final Intent intent) {
        this.activity = activity;
        this.info = info;
        this.label = label;
        this.extraLabel = extraLabel;
        this.intent = intent;
        // Any activity in the com.cm.launcher package marks the row as the launcher, which makes
        // both adapters attach the hint-window layout listener.
        if ("com.cm.launcher".equals(info.activityInfo.packageName)) {
            isLauncher = true;
        }
        else {
            isLauncher = false;
        }
    }
}
