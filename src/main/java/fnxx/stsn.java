package fnxx;

/**
 * 静态方法委托给 xsn1n
 */
public final class stsn extends xsn1n {

    /**
     * Each static method forwards its arguments unchanged to the same-named method of xsn1n and
     * returns that result. Signatures must keep matching xsn1n so either class can be called.
     */
    public static ncxxx_2 xss(int count, int capacity) {
        return xsn1n.xss(count, capacity);
    }

    public static xss nsnnsxt(int code, int size) {
        return xsn1n.nsnnsxt(code, size);
    }

    public static long ctfsxcx(long code, long size) {
        return xsn1n.ctfsxcx(code, size);
    }

    public static long tfn(long code, long size) {
        return xsn1n.tfn(code, size);
    }

    public static long ss(long code, long size, long id) {
        return xsn1n.ss(code, size, id);
    }

    public static int fcxn(int code, int size) {
        return xsn1n.fcxn(code, size);
    }

    public static int nt1c1f(int code, int size) {
        return xsn1n.nt1c1f(code, size);
    }

    public static int ncxxx(int code, int size, int id) {
        return xsn1n.ncxxx(code, size, id);
    }

    public static int f1cssnxfx(xss handle, ntnnfnt.nt1c1f_2 status) {
        return xsn1n.f1cssnxfx(handle, status);
    }

}
