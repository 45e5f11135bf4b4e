package app.text;

/* Base of CharFunctions: the char functions. */
public class CharJvm {

    /**
     * The char folded for comparing without case (to upper case, then to lower case), as an int.
     */
    static public int normalizeCharImpl(char ch) {
        return Character.toLowerCase(Character.toUpperCase(ch));
    }
}
