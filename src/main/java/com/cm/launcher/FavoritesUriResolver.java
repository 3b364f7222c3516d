/*
 * Background thread that searches home-screen apps for a layout provider and passes its favorites
 * URI to launcher.saveLayoutData. For each HOME/DEFAULT activity whose package passes
 * launcher.checkAppType, it lists the content providers in that app's process. The first provider
 * that qualifies ends the search. If no provider qualifies, nothing is saved. Any exception ends
 * the thread silently.
 */
package com.cm.launcher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;

import java.util.Iterator;
import java.util.List;

// 在桌面应用中查找可读的 settings 提供者，取得其 favorites 地址
final class FavoritesUriResolver extends Thread {

    final Launcher launcher;

    FavoritesUriResolver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        try {
            String packageName = null;
            Uri uri = null;
            final PackageManager pm = launcher.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            intent.addCategory("android.intent.category.DEFAULT");
            List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, 0);
            if (resolveList != null) {
                int found = 0;
                Iterator<ResolveInfo> iterator = resolveList.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo resolveInfo = iterator.next();
                    // found is checked at the top of the next pass, so after a match the outer
                    // loop stops before packageName is overwritten. packageName then names the
                    // package that owns the provider.
                    if (found != 0)
                        break;
                    packageName = resolveInfo.activityInfo.packageName;
                    if (!(launcher.checkAppType(packageName)))
                        continue;
                    List<ProviderInfo> providerList = pm
                            .queryContentProviders(
                                    resolveInfo.activityInfo.processName,
                                    resolveInfo.activityInfo.applicationInfo.uid,
                                    0);

                    if (providerList == null)
                        continue;
                    for (int j = 0; j < providerList.size(); j++) {
                        ProviderInfo providerInfo = providerList.get(j);
                        if (!(providerInfo.authority.endsWith("settings")))
                            continue;
                        // When this thread is not handling an incoming binder call, these values
                        // are this process's own pid and uid.
                        int callingPid = Binder.getCallingPid();
                        int callingUid = Binder.getCallingUid();
                        String readPermission = providerInfo.readPermission;
                        // A provider without a read permission counts as readable.
                        if (readPermission == null) {
                            found = 1;
                        } else if (launcher.checkPermission(readPermission, callingPid, callingUid) == PackageManager.PERMISSION_GRANTED) {
                            found = 1;
                        }
                        if (found == 0)
                            continue;
                        StringBuilder builder = new StringBuilder(
                                "content://");
                        builder.append(providerInfo.authority);
                        builder.append("/favorites");
                        uri = Uri.parse(builder.toString());
                        break;
                    }
                }

            }
            if (uri != null) {
                launcher.saveLayoutData(uri, false, packageName);
            }
        } catch (Exception e) {
        }
    }

}
