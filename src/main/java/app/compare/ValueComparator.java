/*
 * Orders two objects by a chain of selected keys, comparing each key through compare.
 */
package app.compare;

import functions.Function1;

/**
 * 值比较: null 小于任何值
 */
final class ValueComparator {

    /**
     * 依次用每个 selector 取出两边的值比较, 返回第一个不为 0 的结果; 全部相等时返回 0
     */
    static int compareAll(Object first, Object second, Function1... selectors) {
        for (Function1 selector : selectors) {
            // Selector results are cast to Comparable, so a selector returning a non-null value
            // that is not Comparable throws ClassCastException here.
            int diff = compare((Comparable) selector.invoke(first), (Comparable) selector.invoke(second));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    static int compare(Comparable o1, Comparable o2) {
        // The identity check comes first, so two nulls are equal: compare(null, null) is 0, while
        // compare(null, 5) is -1.
        if (o1 == o2) {
            return 0;
        }
        if (o1 == null) {
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        return o1.compareTo(o2);
    }
}
