package app.text;

import java.util.NoSuchElementException;

import predicates.CharPredicate;

/* Base of StringFunctions: the element functions over a char sequence. */
public class StringsBase {

    /**
     * The first char the predicate accepts; NoSuchElementException when none does.
     */
    static public char firstCharWhereImpl(CharSequence text, CharPredicate predicate) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (predicate.test(c)) {
                return c;
            }
        }
        throw new NoSuchElementException("Char sequence contains no character matching the predicate.");
    }

    /**
     * The last char; NoSuchElementException when the sequence is empty.
     */
    static public char lastCharImpl(CharSequence text) {
        if (text.length() == 0) {
            throw new NoSuchElementException("Char sequence is empty.");
        }
        return text.charAt(text.length() - 1);
    }
}
