/*
 * Static comparison helpers that hand their arguments unchanged to ValueComparator and return its
 * result.
 */
package app.compare;

import functions.Function1;

public final class ValueCompat extends ValueBase {

    /**
     * 委托给 ValueComparator 实现
     */
    public static int compareAll(Object first, Object second, Function1... selectors) {
        return ValueComparator.compareAll(first, second, selectors);
    }
    
    /**
     * 委托给 ValueComparator 实现
     */
    public static int compare(Comparable o1, Comparable o2) {
        return ValueComparator.compare(o1, o2);
    }
}
