package app.pay;

/**
 * The result of a block that has no value of its own: the single instance INSTANCE.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
