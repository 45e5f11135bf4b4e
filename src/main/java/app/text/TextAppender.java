package app.text;

import java.io.IOException;

import functions.Function1;

/* Appending values to an Appendable. */
final class TextAppender {

    /**
     * Appends transform's result for the value when transform is given; otherwise the value
     * itself: a char sequence or char as it is, anything else as its toString.
     */
    static void appendValueImpl(Appendable appendable, Object value, Function1 transform) throws IOException {
        if (transform != null) {
            appendable.append((CharSequence) transform.invoke(value));
        } else if (value == null || value instanceof CharSequence) {
            appendable.append((CharSequence) value);
        } else if (value instanceof Character) {
            appendable.append((Character) value);
        } else {
            appendable.append(value.toString());
        }
    }
}
