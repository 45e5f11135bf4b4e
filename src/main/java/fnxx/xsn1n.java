package fnxx;

import java.util.NoSuchElementException;

/**
 * 区间和取值范围的函数: stsn 委托到这里
 */
public class xsn1n {

    /**
     * The progression from count down to capacity, by -1.
     */
    public static ncxxx_2 xss(int count, int capacity) {
        return new ncxxx_2(count, capacity, -1);
    }

    /**
     * The range from code up to size, size left out.
     */
    public static xss nsnnsxt(int code, int size) {
        return size <= Integer.MIN_VALUE ? new xss(1, 0) : new xss(code, size - 1);
    }

    /**
     * code, but at least size.
     */
    public static long ctfsxcx(long code, long size) {
        return Math.max(code, size);
    }

    /**
     * code, but at most size.
     */
    public static long tfn(long code, long size) {
        return Math.min(code, size);
    }

    /**
     * code, kept from size to id; IllegalArgumentException when size is greater than id.
     */
    public static long ss(long code, long size, long id) {
        if (size > id) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + id + " is less than minimum " + size + ".");
        }
        return Math.min(Math.max(code, size), id);
    }

    /**
     * code, but at least size.
     */
    public static int fcxn(int code, int size) {
        return Math.max(code, size);
    }

    /**
     * code, but at most size.
     */
    public static int nt1c1f(int code, int size) {
        return Math.min(code, size);
    }

    /**
     * code, kept from size to id; IllegalArgumentException when size is greater than id.
     */
    public static int ncxxx(int code, int size, int id) {
        return (int) ss(code, size, id);
    }

    /**
     * A random value of the range, from status; NoSuchElementException when the range is empty.
     */
    public static int f1cssnxfx(xss handle, ntnnfnt.nt1c1f_2 status) {
        if (handle.first > handle.last) {
            throw new NoSuchElementException("Cannot get random in empty range: " + handle.first + ".." + handle.last);
        }
        return (int) status.nextLong(handle.first, handle.last + 1L);
    }
}
