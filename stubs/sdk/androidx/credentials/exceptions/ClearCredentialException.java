// Stand-in for androidx.credentials: clearing the sign-in state failed.
package androidx.credentials.exceptions;

/**
 * This class can be built directly here, unlike androidx.credentials, where it is abstract.
 */
public class ClearCredentialException extends Exception {
    private final String type;

    public ClearCredentialException(String type, CharSequence errorMessage) {
        super(errorMessage == null ? null : errorMessage.toString());
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
