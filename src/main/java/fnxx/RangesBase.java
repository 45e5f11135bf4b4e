package fnxx;

import java.util.NoSuchElementException;

/**
 * 区间和取值范围的函数: RangesKt 委托到这里
 */
public class RangesBase {

    /**
     * The progression from {@code from} down to {@code to}, by -1.
     */
    public static IntProgression downTo(int from, int to) {
        return new IntProgression(from, to, -1);
    }

    /**
     * The range from {@code from} up to {@code to}, {@code to} left out.
     */
    public static IntRange until(int from, int to) {
        return to <= Integer.MIN_VALUE ? new IntRange(1, 0) : new IntRange(from, to - 1);
    }

    /**
     * value, but at least minimumValue.
     */
    public static long coerceAtLeast(long value, long minimumValue) {
        return Math.max(value, minimumValue);
    }

    /**
     * value, but at most maximumValue.
     */
    public static long coerceAtMost(long value, long maximumValue) {
        return Math.min(value, maximumValue);
    }

    /**
     * value, kept from minimumValue to maximumValue; IllegalArgumentException when minimumValue is
     * greater than maximumValue.
     */
    public static long coerceIn(long value, long minimumValue, long maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + ".");
        }
        return Math.min(Math.max(value, minimumValue), maximumValue);
    }

    /**
     * value, but at least minimumValue.
     */
    public static int coerceAtLeast(int value, int minimumValue) {
        return Math.max(value, minimumValue);
    }

    /**
     * value, but at most maximumValue.
     */
    public static int coerceAtMost(int value, int maximumValue) {
        return Math.min(value, maximumValue);
    }

    /**
     * value, kept from minimumValue to maximumValue; IllegalArgumentException when minimumValue is
     * greater than maximumValue.
     */
    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return (int) coerceIn((long) value, minimumValue, maximumValue);
    }

    /**
     * A random value of the range, from random; NoSuchElementException when the range is empty.
     */
    public static int random(IntRange range, ntnnfnt.Random random) {
        if (range.first > range.last) {
            throw new NoSuchElementException("Cannot get random in empty range: " + range.first + ".." + range.last);
        }
        return (int) random.nextLong(range.first, range.last + 1L);
    }
}
