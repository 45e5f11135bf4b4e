// Stand-in for androidx.credentials: CredentialManager. getCredentialAsync answers, on the given
// executor, the first credential that one of the request's options provides; clearing the sign-in
// state always succeeds there too.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import java.util.concurrent.Executor;

public final class CredentialManager {
    public static final Companion Companion = new Companion();

    private CredentialManager() {
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        executor.execute(() -> {
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                return;
            }
            // androidx gets the credential from the device's credential providers, not by asking
            // the request's options as this stub does.
            for (CredentialOption option : request.credentialOptions) {
                Credential credential = option.provideCredential(context);
                if (credential != null) {
                    callback.onResult(new GetCredentialResponse(credential));
                    return;
                }
            }
            callback.onError(new GetCredentialException(
                    "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", "No credentials available"));
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> {
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                return;
            }
            // androidx hands the clearing to a credential provider, which can answer onError; here
            // onError is never called.
            callback.onResult(null);
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public CredentialManager create(Context context) {
            return new CredentialManager();
        }
    }
}
