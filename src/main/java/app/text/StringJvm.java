package app.text;

import java.nio.charset.StandardCharsets;

/*
 * String functions done with java.lang.String. Where a method takes (int i, Object
 * $deprecated$ignoreCase) last, i marks the arguments left to their default, bit (1 << n) for the
 * n-th argument after the receiver, counting from 0; the Object is not used.
 */
final class StringJvm {

    static boolean isBlankTextImpl(CharSequence $this$isBlank) {
        for (int k = 0; k < $this$isBlank.length(); k++) {
            if (!Character.isWhitespace($this$isBlank.charAt(k))) {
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
        String $this$replaceBefore, String delimiter, String replacement, boolean missingDelimiterValue, int i, Object $deprecated$ignoreCase
    ) {
        if ((i & 4) != 0) {
            missingDelimiterValue = true;
        }
        int index = $this$replaceBefore.indexOf(delimiter);
        if (index < 0) {
            return missingDelimiterValue ? $this$replaceBefore : "";
        }
        return replacement + $this$replaceBefore.substring(index);
    }

    /**
     * The string's bytes in UTF-8.
     */
    static byte[] encodeToBytesImpl(String $this$toByteArray) {
        return $this$toByteArray.getBytes(StandardCharsets.UTF_8);
    }

    static boolean startsWithTextImpl(String $this$startsWith, String prefix, boolean ignoreCase, int i, Object $deprecated$ignoreCase) {
        if ((i & 2) != 0) {
            ignoreCase = false;
        }
        return $this$startsWith.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    static boolean endsWithTextImpl(String $this$endsWith, String suffix, boolean ignoreCase, int i, Object $deprecated$ignoreCase) {
        if ((i & 2) != 0) {
            ignoreCase = false;
        }
        return $this$endsWith.regionMatches(ignoreCase, $this$endsWith.length() - suffix.length(), suffix, 0, suffix.length());
    }

    static String replaceCharsImpl(String $this$replace, char oldChar, char newChar, boolean ignoreCase, int i, Object $deprecated$ignoreCase) {
        if ((i & 4) != 0) {
            ignoreCase = false;
        }
        if (!ignoreCase) {
            return $this$replace.replace(oldChar, newChar);
        }
        StringBuilder sb = new StringBuilder($this$replace.length());
        for (int k = 0; k < $this$replace.length(); k++) {
            char c = $this$replace.charAt(k);
            sb.append(StringOperations.charEquals(c, oldChar, true) ? newChar : c);
        }
        return sb.toString();
    }

    /**
     * Null equals only null.
     */
    static boolean equalsTextImpl(String $this$equals, String string, boolean ignoreCase) {
        if ($this$equals == null) {
            return string == null;
        }
        return ignoreCase ? $this$equals.equalsIgnoreCase(string) : $this$equals.equals(string);
    }
}
