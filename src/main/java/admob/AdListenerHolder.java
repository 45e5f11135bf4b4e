/*
 * Holds one optional load listener, which subclasses notify after a successful load.
 */
package admob;

import app.ads2.AdLoadListener;

public class AdListenerHolder {
    protected AdLoadListener listener;

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }
}
