package toast;

/**
 Filters toast text before display.

 A filter inspects the toast text and determines whether it should
 be displayed.
 */

public interface ToastTextFilter {

    /**
     * Returning false means the text should not be displayed.
     */
    public boolean isTextAllowed(CharSequence text);
}
