package ExchangeRequest;

/**
 * Login session handed to the channel after an SDK login.
 */
public class LoginResult {
    public String userId;
    public String yxdToken;
    public String yxdCoinSwitch;
    public String registerMode;
    public int areaSwitch;
    public String lastAreaCode;
    public String areaList;
    public String newUser;
    public String createdTime;
    /** push message token, sent with the login verify when set */
    public String messageToken;
}
