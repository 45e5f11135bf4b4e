/*
 * Declares an empty final class with no declared members.
 */
package app.sdk2;

public final class SdkUtils {
}
