package app.text;

import java.util.ArrayList;
import java.util.List;

/*
 * String functions over char sequences. Where a method takes (int i, Object $deprecated$ignoreCase)
 * last, i marks the arguments left to their default, bit (1 << n) for the n-th argument after the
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
    static String replaceTextImpl(String $this$replace, String oldValue, String newValue, int startIndex, Object $deprecated$ignoreCase) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int index = indexOf($this$replace, oldValue, startIndex, false);
        while (index >= 0) {
            sb.append($this$replace, from, index).append(newValue);
            from = index + oldValue.length();
            index = indexOf($this$replace, oldValue, oldValue.isEmpty() ? index + 1 : from, false);
        }
        return sb.append($this$replace, from, $this$replace.length()).toString();
    }

    static String trimCharsImpl(String $this$trim, char... chars) {
        String trimmed = new String(chars);
        int start = 0;
        int end = $this$trim.length();
        while (start < end && trimmed.indexOf($this$trim.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && trimmed.indexOf($this$trim.charAt(end - 1)) >= 0) {
            end--;
        }
        return $this$trim.substring(start, end);
    }

    /**
     * Splits at each delimiter found from startIndex on (the first of them where several match);
     * with limit > 0, into at most limit parts.
     */
    static List splitByStringsImpl(
        CharSequence $this$split, String[] delimiters, boolean ignoreCase, int limit, int startIndex, Object $deprecated$ignoreCase
    ) {
        List<String> parts = new ArrayList<>();
        int from = 0;
        int search = startIndex;
        while (limit <= 0 || parts.size() < limit - 1) {
            int index = -1;
            String found = null;
            for (String delimiter : delimiters) {
                int at = indexOf($this$split, delimiter, search, ignoreCase);
                if (at >= 0 && (index < 0 || at < index)) {
                    index = at;
                    found = delimiter;
                }
            }
            if (found == null) {
                break;
            }
            parts.add($this$split.subSequence(from, index).toString());
            from = index + found.length();
            search = found.isEmpty() ? index + 1 : from;
        }
        parts.add($this$split.subSequence(from, $this$split.length()).toString());
        return parts;
    }

    static List splitByCharsImpl(
        CharSequence $this$split, char[] delimiters, boolean ignoreCase, int limit, int startIndex, Object $deprecated$ignoreCase
    ) {
        String[] strings = new String[delimiters.length];
        for (int k = 0; k < delimiters.length; k++) {
            strings[k] = String.valueOf(delimiters[k]);
        }
        return splitByStringsImpl($this$split, strings, ignoreCase, limit, startIndex, $deprecated$ignoreCase);
    }

    /**
     * Defaults: startIndex 0, ignoreCase false.
     */
    static int indexOfCharImpl(CharSequence $this$indexOf, char c, int startIndex, boolean ignoreCase, int i, Object $deprecated$ignoreCase) {
        return indexOfStringImpl($this$indexOf, String.valueOf(c), startIndex, ignoreCase, i, $deprecated$ignoreCase);
    }

    static int indexOfStringImpl(CharSequence $this$indexOf, String string, int startIndex, boolean ignoreCase, int i, Object $deprecated$ignoreCase) {
        if ((i & 2) != 0) {
            startIndex = 0;
        }
        if ((i & 4) != 0) {
            ignoreCase = false;
        }
        return indexOf($this$indexOf, string, startIndex, ignoreCase);
    }

    /**
     * Defaults: startIndex the last index, ignoreCase false. Looks backwards from startIndex.
     */
    static int lastIndexOfCharImpl(CharSequence $this$lastIndexOf, char c, int startIndex, boolean ignoreCase, int i, Object $deprecated$ignoreCase) {
        return lastIndexOfStringImpl($this$lastIndexOf, String.valueOf(c), startIndex, ignoreCase, i, $deprecated$ignoreCase);
    }

    static int lastIndexOfStringImpl(CharSequence $this$lastIndexOf, String string, int startIndex, boolean ignoreCase, int i, Object $deprecated$ignoreCase) {
        if ((i & 2) != 0) {
            startIndex = $this$lastIndexOf.length() - 1;
        }
        if ((i & 4) != 0) {
            ignoreCase = false;
        }
        return lastIndexOf($this$lastIndexOf, string, startIndex, ignoreCase);
    }

    static boolean containsTextImpl(CharSequence $this$contains, CharSequence other, boolean ignoreCase, int startIndex, Object $deprecated$ignoreCase) {
        return indexOf($this$contains, other, startIndex, ignoreCase) >= 0;
    }

    /**
     * Replaces every oldChar found from startIndex on by newValue.
     */
    static String replaceCharImpl(String $this$replace, char oldChar, String newValue, int startIndex, Object $deprecated$ignoreCase) {
        return replaceTextImpl($this$replace, String.valueOf(oldChar), newValue, startIndex, $deprecated$ignoreCase);
    }

    static String removeSuffixTextImpl(String $this$removeSuffix, CharSequence suffix) {
        if (!$this$removeSuffix.endsWith(suffix.toString())) {
            return $this$removeSuffix;
        }
        return $this$removeSuffix.substring(0, $this$removeSuffix.length() - suffix.length());
    }

    /**
     * Replaces the first oldValue found from startIndex on.
     */
    static String replaceFirstTextImpl(String $this$replaceFirst, String oldValue, String newValue, int startIndex, Object $deprecated$ignoreCase) {
        int index = indexOf($this$replaceFirst, oldValue, startIndex, false);
        if (index < 0) {
            return $this$replaceFirst;
        }
        return $this$replaceFirst.substring(0, index) + newValue + $this$replaceFirst.substring(index + oldValue.length());
    }

    /**
     * Replaces the first oldChar by newValue.
     */
    static String replaceLeadingCharImpl(String $this$replaceFirst, char oldChar, String newValue) {
        return replaceFirstTextImpl($this$replaceFirst, String.valueOf(oldChar), newValue, 0, null);
    }

    /**
     * The string padded at its start with padChar up to length; IllegalArgumentException when
     * length is negative.
     */
    static String padStartWithCharImpl(String $this$padStart, int length, char padChar) {
        if (length < 0) {
            throw new IllegalArgumentException("Desired length " + length + " is less than zero.");
        }
        StringBuilder sb = new StringBuilder();
        for (int k = $this$padStart.length(); k < length; k++) {
            sb.append(padChar);
        }
        return sb.append($this$padStart).toString();
    }

    /**
     * The part after the first delimiter; without it, missingDelimiterValue (default: the string).
     */
    static String substringAfterCharImpl(String $this$substringAfter, char delimiter, String missingDelimiterValue, int i, Object $deprecated$ignoreCase) {
        if ((i & 2) != 0) {
            missingDelimiterValue = $this$substringAfter;
        }
        int index = $this$substringAfter.indexOf(delimiter);
        return index < 0 ? missingDelimiterValue : $this$substringAfter.substring(index + 1);
    }

    /**
     * The part before the last delimiter; without it, missingDelimiterValue (default: the string).
     */
    static String substringBeforeLastCharImpl(String $this$substringBeforeLast, char delimiter, String missingDelimiterValue, int i, Object $deprecated$ignoreCase) {
        if ((i & 2) != 0) {
            missingDelimiterValue = $this$substringBeforeLast;
        }
        int index = $this$substringBeforeLast.lastIndexOf(delimiter);
        return index < 0 ? missingDelimiterValue : $this$substringBeforeLast.substring(0, index);
    }

    static CharSequence trimWhitespaceImpl(CharSequence $this$trim) {
        int start = 0;
        int end = $this$trim.length();
        while (start < end && Character.isWhitespace($this$trim.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace($this$trim.charAt(end - 1))) {
            end--;
        }
        return $this$trim.subSequence(start, end);
    }
}
