package app.compare;

/**
 * ValueCompat 的基类
 */
public class ValueBase {
}
