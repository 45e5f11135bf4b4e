package app.text;

import java.util.Locale;

/* Case changes of strings. */
final class StringCasing {

    /**
     * The string with its first char in lower case.
     */
    static String uncapitalizeTextImpl(String $this$uncapitalize) {
        if ($this$uncapitalize.isEmpty() || Character.isLowerCase($this$uncapitalize.charAt(0))) {
            return $this$uncapitalize;
        }
        return $this$uncapitalize.substring(0, 1).toLowerCase(Locale.ROOT) + $this$uncapitalize.substring(1);
    }
}
