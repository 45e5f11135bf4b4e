// Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk.IronSource): the activity
// lifecycle hooks; there is no mediation to pause or resume.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
