// Stand-in for androidx.credentials: a kind of credential a request asks for. Each option gives the
// credential its provider has for this device (in this stand-in the provider is the option itself).
package androidx.credentials;

import android.content.Context;

public abstract class CredentialOption {
    /** The credential of this kind for the device, or null when there is none. */
    protected abstract Credential provideCredential(Context context);
}
