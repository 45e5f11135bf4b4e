// Stand-in for androidx.credentials: callback of an asynchronous CredentialManager call.
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
