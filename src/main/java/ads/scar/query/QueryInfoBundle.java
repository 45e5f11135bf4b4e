package ads.scar.query;

import android.os.Bundle;

/**
 * name is PREFIX plus format, e.g. "UnityScar" + "Rewarded" gives "UnityScarRewarded". toBundle
 * carries only the requester type.
 */
public class QueryInfoBundle {
    public static String KEY_QUERY_INFO_TYPE = "query_info_type";
    public static String VALUE_REQUESTER_TYPE = "requester_type_5";

    public static String PREFIX = "UnityScar";

    private String name;

    public QueryInfoBundle(String format) {
        name = PREFIX + format;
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
