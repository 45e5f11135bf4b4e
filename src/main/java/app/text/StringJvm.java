package app.text;

import java.nio.charset.StandardCharsets;

/*
 * String functions done with java.lang.String. Where a method takes (int mask, Object unused)
 * last, mask marks the arguments left to their default, bit (1 << n) for the n-th argument after
 * the receiver, counting from 0; the Object is not used.
 */
final class StringJvm {

    static boolean isBlankTextImpl(CharSequence text) {
        for (int k = 0; k < text.length(); k++) {
            if (!Character.isWhitespace(text.charAt(k))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The string with the part before the first delimiter replaced by the replacement. Without the
     * delimiter: the string itself when missingDelimiterValue (its default), else "".
     */
    static String replaceBeforeTextImpl(
        String text, String delimiter, String replacement, boolean missingDelimiterValue, int mask, Object unused
    ) {
        if ((mask & 4) != 0) {
            missingDelimiterValue = true;
        }
        int index = text.indexOf(delimiter);
        if (index < 0) {
            return missingDelimiterValue ? text : "";
        }
        return replacement + text.substring(index);
    }

    /**
     * The string's bytes in UTF-8.
     */
    static byte[] encodeToBytesImpl(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    static boolean startsWithTextImpl(String text, String prefix, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    static boolean endsWithTextImpl(String text, String suffix, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        return text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }

    static String replaceCharsImpl(String text, char oldChar, char newChar, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        if (!ignoreCase) {
            return text.replace(oldChar, newChar);
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            sb.append(StringOperations.charEquals(c, oldChar, true) ? newChar : c);
        }
        return sb.toString();
    }

    /**
     * Null equals only null.
     */
    static boolean equalsTextImpl(String text, String string, boolean ignoreCase) {
        if (text == null) {
            return string == null;
        }
        return ignoreCase ? text.equalsIgnoreCase(string) : text.equals(string);
    }
}
