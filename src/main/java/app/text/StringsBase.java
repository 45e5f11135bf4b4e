package app.text;

import java.util.NoSuchElementException;

import predicates.CharPredicate;

/* Base of StringFunctions: the element functions over a char sequence. */
public class StringsBase {

    /**
     * The first char the predicate accepts; NoSuchElementException when none does.
     */
    static public char firstCharWhereImpl(CharSequence $this$first, CharPredicate predicate) {
        for (int i = 0; i < $this$first.length(); i++) {
            char c = $this$first.charAt(i);
            if (predicate.test(c)) {
                return c;
            }
        }
        throw new NoSuchElementException("Char sequence contains no character matching the predicate.");
    }

    /**
     * The last char; NoSuchElementException when the sequence is empty.
     */
    static public char lastCharImpl(CharSequence $this$last) {
        if ($this$last.length() == 0) {
            throw new NoSuchElementException("Char sequence is empty.");
        }
        return $this$last.charAt($this$last.length() - 1);
    }
}
