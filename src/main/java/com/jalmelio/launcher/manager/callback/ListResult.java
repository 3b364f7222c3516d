package com.jalmelio.launcher.manager.callback;

/**
 * One parsed page handed to a ListFragmentCallback (ThemePageData, T_DigPageListPageInfo,
 * T_AppPageListPageInfo).
 */
public class ListResult {
}
