package app.text;

import java.util.ArrayList;
import java.util.List;

/*
 * String functions over char sequences. Where a method takes (int mask, Object unused)
 * last, mask marks the arguments left to their default, bit (1 << n) for the n-th argument after the
 * receiver, counting from 0. Where the int before the last Object is startIndex, matches are
 * looked for from there on. The last Object is not used.
 */
final class StringOperations {

    static boolean charEquals(char a, char b, boolean ignoreCase) {
        return a == b || ignoreCase && CharJvm.normalizeCharImpl(a) == CharJvm.normalizeCharImpl(b);
    }

    private static boolean matchesAt(CharSequence text, int index, CharSequence other, boolean ignoreCase) {
        if (index < 0 || index + other.length() > text.length()) {
            return false;
        }
        for (int k = 0; k < other.length(); k++) {
            if (!charEquals(text.charAt(index + k), other.charAt(k), ignoreCase)) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(CharSequence text, CharSequence other, int startIndex, boolean ignoreCase) {
        for (int k = Math.max(startIndex, 0); k <= text.length() - other.length(); k++) {
            if (matchesAt(text, k, other, ignoreCase)) {
                return k;
            }
        }
        return -1;
    }

    private static int lastIndexOf(CharSequence text, CharSequence other, int startIndex, boolean ignoreCase) {
        for (int k = Math.min(startIndex, text.length() - other.length()); k >= 0; k--) {
            if (matchesAt(text, k, other, ignoreCase)) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Replaces every oldValue found from startIndex on.
     */
    static String replaceTextImpl(String text, String oldValue, String newValue, int startIndex, Object unused) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int index = indexOf(text, oldValue, startIndex, false);
        while (index >= 0) {
            sb.append(text, from, index).append(newValue);
            from = index + oldValue.length();
            index = indexOf(text, oldValue, oldValue.isEmpty() ? index + 1 : from, false);
        }
        return sb.append(text, from, text.length()).toString();
    }

    static String trimCharsImpl(String text, char... chars) {
        String trimmed = new String(chars);
        int start = 0;
        int end = text.length();
        while (start < end && trimmed.indexOf(text.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && trimmed.indexOf(text.charAt(end - 1)) >= 0) {
            end--;
        }
        return text.substring(start, end);
    }

    /**
     * Splits at each delimiter found from startIndex on (the first of them where several match);
     * with limit > 0, into at most limit parts.
     */
    static List splitByStringsImpl(
        CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int startIndex, Object unused
    ) {
        List<String> parts = new ArrayList<>();
        int from = 0;
        int search = startIndex;
        while (limit <= 0 || parts.size() < limit - 1) {
            int index = -1;
            String found = null;
            for (String delimiter : delimiters) {
                int at = indexOf(text, delimiter, search, ignoreCase);
                if (at >= 0 && (index < 0 || at < index)) {
                    index = at;
                    found = delimiter;
                }
            }
            if (found == null) {
                break;
            }
            parts.add(text.subSequence(from, index).toString());
            from = index + found.length();
            search = found.isEmpty() ? index + 1 : from;
        }
        parts.add(text.subSequence(from, text.length()).toString());
        return parts;
    }

    static List splitByCharsImpl(
        CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int startIndex, Object unused
    ) {
        String[] strings = new String[delimiters.length];
        for (int k = 0; k < delimiters.length; k++) {
            strings[k] = String.valueOf(delimiters[k]);
        }
        return splitByStringsImpl(text, strings, ignoreCase, limit, startIndex, unused);
    }

    /**
     * Defaults: startIndex 0, ignoreCase false.
     */
    static int indexOfCharImpl(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, Object unused) {
        return indexOfStringImpl(text, String.valueOf(c), startIndex, ignoreCase, mask, unused);
    }

    static int indexOfStringImpl(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return indexOf(text, string, startIndex, ignoreCase);
    }

    /**
     * Defaults: startIndex the last index, ignoreCase false. Looks backwards from startIndex.
     */
    static int lastIndexOfCharImpl(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, Object unused) {
        return lastIndexOfStringImpl(text, String.valueOf(c), startIndex, ignoreCase, mask, unused);
    }

    static int lastIndexOfStringImpl(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) {
            startIndex = text.length() - 1;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return lastIndexOf(text, string, startIndex, ignoreCase);
    }

    static boolean containsTextImpl(CharSequence text, CharSequence other, boolean ignoreCase, int startIndex, Object unused) {
        return indexOf(text, other, startIndex, ignoreCase) >= 0;
    }

    /**
     * Replaces every oldChar found from startIndex on by newValue.
     */
    static String replaceCharImpl(String text, char oldChar, String newValue, int startIndex, Object unused) {
        return replaceTextImpl(text, String.valueOf(oldChar), newValue, startIndex, unused);
    }

    static String removeSuffixTextImpl(String text, CharSequence suffix) {
        if (!text.endsWith(suffix.toString())) {
            return text;
        }
        return text.substring(0, text.length() - suffix.length());
    }

    /**
     * Replaces the first oldValue found from startIndex on.
     */
    static String replaceFirstTextImpl(String text, String oldValue, String newValue, int startIndex, Object unused) {
        int index = indexOf(text, oldValue, startIndex, false);
        if (index < 0) {
            return text;
        }
        return text.substring(0, index) + newValue + text.substring(index + oldValue.length());
    }

    /**
     * Replaces the first oldChar by newValue.
     */
    static String replaceLeadingCharImpl(String text, char oldChar, String newValue) {
        return replaceFirstTextImpl(text, String.valueOf(oldChar), newValue, 0, null);
    }

    /**
     * The string padded at its start with padChar up to length; IllegalArgumentException when
     * length is negative.
     */
    static String padStartWithCharImpl(String text, int length, char padChar) {
        if (length < 0) {
            throw new IllegalArgumentException("Desired length " + length + " is less than zero.");
        }
        StringBuilder sb = new StringBuilder();
        for (int k = text.length(); k < length; k++) {
            sb.append(padChar);
        }
        return sb.append(text).toString();
    }

    /**
     * The part after the first delimiter; without it, missingDelimiterValue (default: the string).
     */
    static String substringAfterCharImpl(String text, char delimiter, String missingDelimiterValue, int mask, Object unused) {
        if ((mask & 2) != 0) {
            missingDelimiterValue = text;
        }
        int index = text.indexOf(delimiter);
        return index < 0 ? missingDelimiterValue : text.substring(index + 1);
    }

    /**
     * The part before the last delimiter; without it, missingDelimiterValue (default: the string).
     */
    static String substringBeforeLastCharImpl(String text, char delimiter, String missingDelimiterValue, int mask, Object unused) {
        if ((mask & 2) != 0) {
            missingDelimiterValue = text;
        }
        int index = text.lastIndexOf(delimiter);
        return index < 0 ? missingDelimiterValue : text.substring(0, index);
    }

    static CharSequence trimWhitespaceImpl(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }
}
