/*
 * Static, process-wide holder of the area-server values from a login answer. The fields start as
 * null or 0 until the setters run. Of the four fields, only areaList can be read back here.
 */
package app.captcha;

/**
 * 登录返回的区服参数
 */
public class ParamStore {
    private static String areaList;
    private static int areaSwitch;
    private static String lastAreaCode;
    private static String userId;

    /** 区服列表（JSON 数组文本） */
    public static String getAreaList() {
        return areaList;
    }

    public static void setAreaList(String areaList) {
        ParamStore.areaList = areaList;
    }

    /** 是否需要选区 */
    public static void setAreaSwitch(int areaSwitch) {
        ParamStore.areaSwitch = areaSwitch;
    }

    /** 上次选择的区服 */
    public static void setLastAreaCode(String lastAreaCode) {
        ParamStore.lastAreaCode = lastAreaCode;
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
