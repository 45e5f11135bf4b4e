package api;

/**
 * Default answers of a UserApi about the account center: the SDK has no account center page;
 * logout is supported (UserApi.logout switches the account).
 */
public final class AccountCenterHelper {

    public static boolean supportsAccountCenter(UserApi api) {
        return false;
    }

    public static boolean supportsLogout(UserApi api) {
        return true;
    }

    public static boolean showAccountCenter(UserApi api) {
        return false;
    }
}
