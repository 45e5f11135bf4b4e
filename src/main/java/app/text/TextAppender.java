package app.text;

import java.io.IOException;

import functions.Function1;

/* Appending values to an Appendable. */
final class TextAppender {

    /**
     * Appends transform's result for the value when transform is given; otherwise the value
     * itself: a char sequence or char as it is, anything else as its toString.
     */
    static void appendValueImpl(Appendable $this$appendElement, Object value, Function1 transform) throws IOException {
        if (transform != null) {
            $this$appendElement.append((CharSequence) transform.invoke(value));
        } else if (value == null || value instanceof CharSequence) {
            $this$appendElement.append((CharSequence) value);
        } else if (value instanceof Character) {
            $this$appendElement.append((Character) value);
        } else {
            $this$appendElement.append(value.toString());
        }
    }
}
