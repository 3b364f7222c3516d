/*
 * Handles a "see all" tap in a theme section by opening ForeignDigMore for that section. If there
 * is no network it shows a toast and does nothing else. Otherwise it puts the section's data URL
 * and title into the intent, records two analytics events and saves the title. It then starts the
 * activity from the owning section's context.
 */
package com.jalmelio.launcher.manager.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cm.launcher.R;
import com.cm.launcher.LauncherApplication;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalmelio.launcher.manager.activity.ForeignDigMore;
import com.jalmelio.launcher.manager.beans.SeeAllInfo;
import com.jalmelio.launcher.manager.util.PrefsHelper;
import com.jalmelio.launcher.manager.util.ThemeHelper;

final class SeeAllClickListener implements View.OnClickListener
{
    final ThemeSection owner;
    private final SeeAllInfo info;

    SeeAllClickListener(ThemeSection owner, SeeAllInfo info)
    {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onClick(android.view.View view)
    {
        if (!ThemeHelper.isNetworkAvailable(owner.context))
        {
            ThemeHelper.showToast(owner.context.getResources().getString(R.string.t_no_network));
            return;
        } else
        {
            // A garbage collection is requested before the new screen is launched.
            System.gc();
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            intent.setClass(owner.context, ForeignDigMore.class);
            // The extras use the keys "data", "title" and "from", with "from" fixed to "dig".
            bundle.putString("data", info.dataUrl);
            bundle.putString("title", info.title);
            bundle.putString("from", "dig");
            LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "Cfeature_total_seeall_121", info.title, Long.valueOf(158L)).build());
            PrefsHelper.saveTitle(owner.context, info.title);
            LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "Cfeature_click_seeall_122", info.title, Long.valueOf(161L)).build());
            intent.putExtras(bundle);
            owner.context.startActivity(intent);
            return;
        }
    }
}
