package app.captcha;

/**
 * 登录返回的区服参数
 */
public class ParamStore {
    private static String channel;
    private static int loginType;
    private static String token;
    private static String userId;

    /** 区服列表（JSON 数组文本） */
    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String areaList) {
        channel = areaList;
    }

    /** 是否需要选区 */
    public static void setLoginType(int areaSwitch) {
        loginType = areaSwitch;
    }

    /** 上次选择的区服 */
    public static void setToken(String lastAreaCode) {
        token = lastAreaCode;
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
