package ads.scar.query;

import android.os.Bundle;

/**
 * name is PREFIX plus the version name, e.g. "UnityScar" + "4.9.0" gives "UnityScar4.9.0". toBundle
 * carries only the requester type.
 */
public class RequestExtras {
    public static String KEY_QUERY_INFO_TYPE = "query_info_type";
    public static String VALUE_REQUESTER_TYPE = "requester_type_5";

    public static String PREFIX = "UnityScar";

    private String name;

    public RequestExtras(String versionName) {
        name = PREFIX + versionName;
    }

    public String getName() {
        return name;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_QUERY_INFO_TYPE, VALUE_REQUESTER_TYPE);
        return bundle;
    }
}
