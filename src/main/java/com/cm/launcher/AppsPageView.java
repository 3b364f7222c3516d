/*
 * Contract for the content view of an apps tab: a launcher and callbacks are attached, then the
 * view receives app lists to set, add, append, update or remove, plus sort mode, content type,
 * page, loading and show or hide events. AppsTabContentFactory casts an implementation to View.
 */
package com.cm.launcher;

import java.util.ArrayList;

public interface AppsPageView {
    void addApps(ArrayList<ItemInfo> items);

    void appendApps(ArrayList<ItemInfo> apps);

    void attachLauncher(Launcher launcher, AppsViewCallbacks callbacks);

    void clearApps();

    SortMode getSortMode();

    void invalidateContent();

    void onDestroy();

    void onHide();

    void onShow();

    void refresh();

    void removeApps(ArrayList<ItemInfo> items);

    void reset();

    void setAnimated(boolean b);

    void setAppsList(ArrayList<ItemInfo> apps);

    void setContentType(ContentType type);

    void setCurrentPage(int page);

    void setLoading(boolean isLoading);

    void setSortMode(SortMode sortMode);

    void setTouchEnabled(boolean enabled);

    void setWidgetsVisible(boolean visible);

    void updateApps(ArrayList<ItemInfo> apps);
}
