package com.mivivan.idlefantasy;

import java.security.Permission;

/** Turns System.exit into an exception so a test can see the app end itself. */
public final class ExitTrap extends SecurityManager {
    public static final class ExitCalled extends RuntimeException {
        public ExitCalled(int status) {
            super("System.exit(" + status + ")");
        }
    }

    public static void install() {
        System.setSecurityManager(new ExitTrap());
    }

    public static void remove() {
        System.setSecurityManager(null);
    }

    @Override
    public void checkPermission(Permission permission) {
    }

    @Override
    public void checkExit(int status) {
        throw new ExitCalled(status);
    }
}
