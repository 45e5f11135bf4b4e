package ExchangeRequest;

/**
 * One locally saved email account.
 */
public class AccountItem {
    public String email;
    public String password;

    public AccountItem(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
