/*
 * Callback that delivers a single AccountItem result.
 */
package sdk;

import ExchangeRequest.AccountItem;

public interface ResultCallback {
    public void onResult(AccountItem result);
}
