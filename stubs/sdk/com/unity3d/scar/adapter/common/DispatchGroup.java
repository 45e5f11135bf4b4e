// Stand-in for the Unity SCAR adapter common library
// (com.unity3d.scar.adapter.common.DispatchGroup): a group counter; enter adds a pending entry,
// leave ends one, and the Runnable given to notify runs once, as soon as every entry has left (at
// once if none is pending).
package com.unity3d.scar.adapter.common;

public class DispatchGroup {
    private int pending;
    private Runnable whenDone;

    public synchronized void enter() {
        pending++;
    }

    public void leave() {
        Runnable done;
        synchronized (this) {
            pending--;
            done = takeIfDone();
        }
        if (done != null) {
            done.run();
        }
    }

    public void notify(Runnable runnable) {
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
