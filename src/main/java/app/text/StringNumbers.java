package app.text;

/* Parsing of decimal numbers, null when the text is not one. */
final class StringNumbers {

    static Long parseLongOrNullImpl(String $this$toLongOrNull) {
        try {
            return Long.parseLong($this$toLongOrNull);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Integer parseIntOrNullImpl(String $this$toIntOrNull) {
        try {
            return Integer.parseInt($this$toIntOrNull);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
