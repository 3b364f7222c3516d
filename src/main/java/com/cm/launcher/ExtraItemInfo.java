/*
 * Item record that adds a position and a widget type to the base item fields.
 */
package com.cm.launcher;

public final class ExtraItemInfo extends ItemInfo {
    int position;
    int widgetType;
}
