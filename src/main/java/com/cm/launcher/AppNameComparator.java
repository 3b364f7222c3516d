/*
 * Comparator for launcher items that is used to sort app lists.
 */
package com.cm.launcher;

import java.util.Comparator;

// 排序 ：先按 rank 降序，再按 position，再比较title，最后比较componentName
final class AppNameComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        final ItemInfo mitemInfo = (ItemInfo) o1;
        final ItemInfo nitemInfo = (ItemInfo) o2;

        // Subtracting o1's rank from o2's rank puts higher ranks first. For example, ranks 5 and 2
        // give -3, so the rank-5 item sorts earlier.
        int result = nitemInfo.rank - mitemInfo.rank;
        if (result == 0) {
            if ((o1 instanceof AppInfo) && (o2 instanceof AppInfo)) {
                final AppInfo mInfo = (AppInfo) o1;
                final AppInfo nInfo = (AppInfo) o2;
                // Position decides only when both positions are non-negative. If either position
                // is negative, or both are equal, the comparison falls through to the title.
                if (mInfo.position >= 0 && nInfo.position >= 0) {
                    if (mInfo.position > nInfo.position) {
                        return 1;
                    }
                    if (mInfo.position < nInfo.position) {
                        return -1;
                    }
                }

                // Titles are compared with the model's shared collator, so the order follows its
                // locale rules instead of raw character codes.
                result = LauncherModel.sCollator.compare(
                        mInfo.title.toString(), nInfo.title.toString());
                if (result == 0) {
                    result = mInfo.componentName.compareTo(nInfo.componentName);
                }
                return result;
            }
        }
        // Items of equal rank that are not both AppInfo compare as equal.
        return result;
    }

}
