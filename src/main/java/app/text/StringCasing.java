package app.text;

import java.util.Locale;

/* Case changes of strings. */
final class StringCasing {

    /**
     * The string with its first char in lower case.
     */
    static String uncapitalizeTextImpl(String text) {
        if (text.isEmpty() || Character.isLowerCase(text.charAt(0))) {
            return text;
        }
        return text.substring(0, 1).toLowerCase(Locale.ROOT) + text.substring(1);
    }
}
