/*
 * Prepares the local theme detail screen: it gives the activity an image loader with a memory
 * cache, takes the theme's package name from the "packagename" extra, draws the theme through
 * LocalDetail.showTheme and registers the activity with SessionManager as "localdetail".
 */
package com.jalmelio.launcher.manager.activity;

import android.os.Bundle;
import android.view.View;

import com.jalmelio.Imageloader.ImageCacheParams;
import com.jalmelio.Imageloader.ImageLoader;
import com.jalmelio.launcher.manager.util.SessionManager;

final class LocalDetailInitTask implements Runnable {
    final LocalDetail detail;

    LocalDetailInitTask(LocalDetail localDetail) {
        this.detail = localDetail;
    }

    public final void run() {
        Bundle extras = this.detail.getIntent().getExtras();
        ImageCacheParams cacheParams = new ImageCacheParams();
        cacheParams.setMemCacheSizePercent(0.125f);
        // The loader and the package name are both assigned on the activity before showTheme is
        // called.
        this.detail.imageLoader = new ImageLoader(this.detail);
        this.detail.imageLoader.addImageCache(cacheParams);
        this.detail.themePackageName = extras.getString("packagename");
        LocalDetail.showTheme(this.detail);
        SessionManager.getInstance().addActivity("localdetail", this.detail);
        // The content is revealed and loading hidden only after showTheme returns.
        this.detail.contentView.setVisibility(View.VISIBLE);
        this.detail.loadingView.setVisibility(View.GONE);
    }
}
