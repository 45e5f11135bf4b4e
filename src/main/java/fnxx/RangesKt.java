package fnxx;

/**
 * 静态方法委托给 RangesBase
 */
public final class RangesKt extends RangesBase {

    /**
     * Each static method forwards its arguments unchanged to the same-named method of RangesBase
     * and returns that result. Signatures must keep matching RangesBase so either class can be
     * called.
     */
    public static IntProgression downTo(int from, int to) {
        return RangesBase.downTo(from, to);
    }

    public static IntRange until(int from, int to) {
        return RangesBase.until(from, to);
    }

    public static long coerceAtLeast(long value, long minimumValue) {
        return RangesBase.coerceAtLeast(value, minimumValue);
    }

    public static long coerceAtMost(long value, long maximumValue) {
        return RangesBase.coerceAtMost(value, maximumValue);
    }

    public static long coerceIn(long value, long minimumValue, long maximumValue) {
        return RangesBase.coerceIn(value, minimumValue, maximumValue);
    }

    public static int coerceAtLeast(int value, int minimumValue) {
        return RangesBase.coerceAtLeast(value, minimumValue);
    }

    public static int coerceAtMost(int value, int maximumValue) {
        return RangesBase.coerceAtMost(value, maximumValue);
    }

    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return RangesBase.coerceIn(value, minimumValue, maximumValue);
    }

    public static int random(IntRange range, ntnnfnt.Random random) {
        return RangesBase.random(range, random);
    }

}
