package app.captcha;

/**
 * 应用常量：配置解密密钥（AES，16 位，同时作 IV）与广告平台编号
 */
public class AppIds {
    public static final String cipherKey = "mvIdleFantasy#16";
    /** Google 广告平台 */
    public static final String googleAdPlat = "1";
    /** Facebook 广告平台 */
    public static final String facebookAdPlat = "2";
}
