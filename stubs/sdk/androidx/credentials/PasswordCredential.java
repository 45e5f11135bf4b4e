// Stand-in for androidx.credentials: a saved user name and password.
package androidx.credentials;

import android.os.Bundle;

public final class PasswordCredential extends Credential {
    private final String id;
    private final String password;

    public PasswordCredential(String id, String password) {
        // The data Bundle stays empty in this stub, while the library's PasswordCredential stores
        // the id and password in its data.
        super("android.credentials.TYPE_PASSWORD_CREDENTIAL", new Bundle());
        this.id = id;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }
}
