/*
 * Comparator for launcher items.
 */
package com.cm.launcher;

import java.util.Comparator;

// 按 rank 降序排序，rank 相同时按 itemType 降序
final class RankComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        ItemInfo app1 = (ItemInfo) o1;
        ItemInfo app2 = (ItemInfo) o2;
        // Higher rank comes first. For example, ranks 3 and 7 give 4, so the rank-7 item sorts
        // before the rank-3 item.
        int result = app2.rank - app1.rank;
        if (result == 0) {
            if ((o1 instanceof AppInfo) && (o2 instanceof AppInfo)) {
                // A larger itemType sorts first. Items of equal rank that are not both AppInfo
                // compare as equal.
                if (((AppInfo) o1).itemType < ((AppInfo) o2).itemType) {
                    result = 1;
                } else if (((AppInfo) o1).itemType > ((AppInfo) o2).itemType) {
                    result = -1;
                } else {
                    result = 0;
                }
            } else {
                result = 0;
            }
        }
        return result;
    }

}
