// Stand-in for androidx.credentials: request to clear the sign-in state (sign out).
package androidx.credentials;

public final class ClearCredentialStateRequest {
    public ClearCredentialStateRequest() {
    }
}
