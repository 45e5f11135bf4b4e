// Stand-in for the Facebook SDK: CallbackManager, to which the activity forwards its results.
// Logins of the LoginManager stand-in need no activity result, so nothing waits here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
