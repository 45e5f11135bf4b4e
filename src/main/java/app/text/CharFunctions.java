package app.text;

/* Static facade over the character functions. */
public final class CharFunctions extends CharJvm {

    /**
     * Forwards to CharJvm.normalizeCharImpl unchanged; the result is an int, not a char.
     */
    static public int normalizeChar(char ch) {
        return CharJvm.normalizeCharImpl(ch);
    }
}
