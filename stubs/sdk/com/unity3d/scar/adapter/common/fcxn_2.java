// Stand-in for the Unity SCAR adapter common library (com.unity3d.scar.adapter.common.fcxn_2): a
// group counter; fcxn enters, ctfsxcx leaves, and the Runnable given to nt1c1f runs once, as soon
// as every entry has left (at once if none is pending).
package com.unity3d.scar.adapter.common;

public class fcxn_2 {
    private int pending;
    private Runnable whenDone;

    public synchronized void fcxn() {
        pending++;
    }

    public void ctfsxcx() {
        Runnable done;
        synchronized (this) {
            pending--;
            done = takeIfDone();
        }
        if (done != null) {
            done.run();
        }
    }

    public void nt1c1f(Runnable runnable) {
        Runnable done;
        synchronized (this) {
            whenDone = runnable;
            done = takeIfDone();
        }
        if (done != null) {
            done.run();
        }
    }

    private Runnable takeIfDone() {
        if (pending > 0 || whenDone == null) {
            return null;
        }
        Runnable done = whenDone;
        whenDone = null;
        return done;
    }
}
