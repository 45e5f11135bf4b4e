package app.text;

/* Parsing of decimal numbers, null when the text is not one. */
final class StringNumbers {

    static Long parseLongOrNullImpl(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Integer parseIntOrNullImpl(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
