/*
 * Exposes static string helpers, each of which passes its arguments unchanged to an implementation
 * method in StringOperations, StringJvm, StringNumbers, StringCasing, TextAppender or StringsBase
 * and returns that method's result. No method here checks or alters an argument, so ranges, null
 * handling and defaults are decided by the target method. Many signatures end in an int mask and a
 * trailing Object that are passed through untouched, so callers must give them in exactly the
 * positions the target expects.
 */
package app.text;

import java.io.IOException;
import java.util.List;

import functions.Function1;
import predicates.CharPredicate;

/* Static facade over the string function implementations. */
public final class StringFunctions extends StringsBase {

    /**
     * startIndex and the trailing Object go to replaceTextImpl in the same order they arrive.
     */
    static public String replaceText(String text, String oldValue, String newValue, int startIndex, Object unused) {
        return StringOperations.replaceTextImpl(
            text,
            oldValue,
            newValue,
            startIndex,
            unused
        );
    }

    static public String trimChars(String text, char... chars) {
        return StringOperations.trimCharsImpl(text, chars);
    }

    /**
     * The result is a boxed Long, so a null from parseLongOrNullImpl reaches the caller as null,
     * and unboxing it straight into a long throws NullPointerException.
     */
    static public Long parseLongOrNull(String text) {
        return StringNumbers.parseLongOrNullImpl(text);
    }

    /**
     * Returns a raw List whose element type is set by splitByStringsImpl. limit and startIndex are
     * both ints, so swapping them still compiles and passes the wrong values.
     */
    static public List splitByStrings(
        CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int startIndex, Object unused
    ) {
        return StringOperations.splitByStringsImpl(
            text,
            delimiters,
            ignoreCase,
            limit,
            startIndex,
            unused
        );
    }

    /**
     * Declares IOException because Appendable.append can throw it; any such exception from
     * appendValueImpl propagates unchanged.
     */
    static public void appendValue(Appendable appendable, Object value, Function1 transform) throws IOException {
        TextAppender.appendValueImpl(appendable, value, transform);
    }

    static public boolean isBlankText(CharSequence text) {
        return StringJvm.isBlankTextImpl(text);
    }

    /**
     * startIndex and mask are both ints, so their order must match indexOfCharImpl exactly; a swap
     * compiles silently.
     */
    static public int indexOfChar(
        CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, Object unused
    ) {
        return StringOperations.indexOfCharImpl(
            text,
            c,
            startIndex,
            ignoreCase,
            mask,
            unused
        );
    }

    static public boolean containsText(
        CharSequence text, CharSequence other, boolean ignoreCase, int startIndex, Object unused
    ) {
        return StringOperations.containsTextImpl(
            text,
            other,
            ignoreCase,
            startIndex,
            unused
        );
    }

    static public String uncapitalizeText(String text) {
        return StringCasing.uncapitalizeTextImpl(text);
    }

    /**
     * Takes the same argument order as indexOfChar: startIndex comes before ignoreCase and mask
     * after it, all passed in place to lastIndexOfCharImpl.
     */
    static public int lastIndexOfChar(
        CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, Object unused
    ) {
        return StringOperations.lastIndexOfCharImpl(
            text,
            c,
            startIndex,
            ignoreCase,
            mask,
            unused
        );
    }

    /**
     * Returns a primitive char, so what happens when no char matches the predicate is decided
     * entirely by firstCharWhereImpl.
     */
    static public char firstCharWhere(
        CharSequence text, CharPredicate predicate
    ) {
        return StringsBase.firstCharWhereImpl(
            text,
            predicate
        );
    }

    static public String replaceChar(
        String text, char oldChar, String newValue, int startIndex, Object unused
    ) {
        return StringOperations.replaceCharImpl(
            text,
            oldChar,
            newValue,
            startIndex,
            unused
        );
    }

    /**
     * Adds no check of its own; the behaviour on empty text comes from lastCharImpl.
     */
    static public char lastChar(CharSequence text) {
        return StringsBase.lastCharImpl(text);
    }

    static public String removeSuffixText(String text, CharSequence suffix) {
        return StringOperations.removeSuffixTextImpl(text, suffix);
    }

    /**
     * The boolean missingDelimiterValue sits between the replacement string and mask, and all of
     * them go to replaceBeforeTextImpl in that order.
     */
    static public String replaceBeforeText(
        String text,
        String delimiter,
        String replacement,
        boolean missingDelimiterValue,
        int mask,
        Object unused
    ) {
        return StringJvm.replaceBeforeTextImpl(
            text,
            delimiter,
            replacement,
            missingDelimiterValue,
            mask,
            unused
        );
    }

    /**
     * Returns the array from encodeToBytesImpl as is; the charset is chosen there.
     */
    static public byte[] encodeToBytes(String text) {
        return StringJvm.encodeToBytesImpl(text);
    }

    static public String replaceFirstText(
        String text, String oldValue, String newValue, int startIndex, Object unused
    ) {
        return StringOperations.replaceFirstTextImpl(
            text,
            oldValue,
            newValue,
            startIndex,
            unused
        );
    }

    static public String replaceLeadingChar(String text, char oldChar, String newValue) {
        return StringOperations.replaceLeadingCharImpl(text, oldChar, newValue);
    }

    /**
     * The same int-ordering rule as indexOfChar applies between startIndex and mask.
     */
    static public int indexOfString(
        CharSequence text, String string, int startIndex, boolean ignoreCase, int mask, Object unused
    ) {
        return StringOperations.indexOfStringImpl(
            text,
            string,
            startIndex,
            ignoreCase,
            mask,
            unused
        );
    }

    /**
     * length and padChar pass straight through, so any check on a negative or short length is done
     * by padStartWithCharImpl.
     */
    static public String padStartWithChar(String text, int length, char padChar) {
        return StringOperations.padStartWithCharImpl(text, length, padChar);
    }

    /**
     * As with parseLongOrNull, a null result passes through as a boxed Integer, and unboxing it
     * throws NullPointerException.
     */
    static public Integer parseIntOrNull(String text) {
        return StringNumbers.parseIntOrNullImpl(text);
    }

    /**
     * Takes no startIndex, so mask comes directly after ignoreCase; endsWithText below has the
     * same shape.
     */
    static public boolean startsWithText(
        String text, String prefix, boolean ignoreCase, int mask, Object unused
    ) {
        return StringJvm.startsWithTextImpl(
            text,
            prefix,
            ignoreCase,
            mask,
            unused
        );
    }

    /**
     * missingDelimiterValue is a String here, returned by the implementation's own rules; it and
     * mask go through unchanged.
     */
    static public String substringAfterChar(
        String text, char delimiter, String missingDelimiterValue, int mask, Object unused
    ) {
        return StringOperations.substringAfterCharImpl(
            text,
            delimiter,
            missingDelimiterValue,
            mask,
            unused
        );
    }

    static public boolean endsWithText(
        String text, String suffix, boolean ignoreCase, int mask, Object unused
    ) {
        return StringJvm.endsWithTextImpl(
            text,
            suffix,
            ignoreCase,
            mask,
            unused
        );
    }

    /**
     * Takes the same six arguments in the same order as indexOfString, and they go to
     * lastIndexOfStringImpl.
     */
    static public int lastIndexOfString(
        CharSequence text, String string, int startIndex, boolean ignoreCase, int mask, Object unused
    ) {
        return StringOperations.lastIndexOfStringImpl(
            text,
            string,
            startIndex,
            ignoreCase,
            mask,
            unused
        );
    }

    /**
     * Unlike replaceText and replaceChar, this char-for-char form routes to StringJvm.
     */
    static public String replaceChars(
        String text, char oldChar, char newChar, boolean ignoreCase, int mask, Object unused
    ) {
        return StringJvm.replaceCharsImpl(text, oldChar, newChar, ignoreCase, mask, unused);
    }

    /**
     * Takes and returns a CharSequence rather than a String, so callers that need a String must
     * convert the result.
     */
    static public CharSequence trimWhitespace(CharSequence text) {
        return StringOperations.trimWhitespaceImpl(text);
    }

    /**
     * Takes the same argument shape as substringAfterChar, with a String fallback for the case
     * where the delimiter is missing.
     */
    static public String substringBeforeLastChar(
        String text, char delimiter, String missingDelimiterValue, int mask, Object unused
    ) {
        return StringOperations.substringBeforeLastCharImpl(
            text,
            delimiter,
            missingDelimiterValue,
            mask,
            unused
        );
    }

    /**
     * Takes the six-argument order of splitByStrings, but with a char array of delimiters, and
     * also returns a raw List.
     */
    static public List splitByChars(
        CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int startIndex, Object unused
    ) {
        return StringOperations.splitByCharsImpl(
            text,
            delimiters,
            ignoreCase,
            limit,
            startIndex,
            unused
        );
    }

    /**
     * Takes no startIndex, mask or unused arguments, unlike the other comparisons here.
     */
    static public boolean equalsText(String text, String string, boolean ignoreCase) {
        return StringJvm.equalsTextImpl(text, string, ignoreCase);
    }
}
