package com.jalmelio.launcher.manager.beans;

import java.util.ArrayList;

/**
 * A list of theme items, banners or sections, as the parsers fill it.
 */
public class ThemeList extends ArrayList {
}
