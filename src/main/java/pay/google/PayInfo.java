/*
 * Carries one purchase request from the game into the payment flow. Callers fill it through
 * setters, isValid checks the fields an order needs, and PaymentManager reads the getters to build
 * server order parameters and to choose a route. toJson produces a small JSON event of product,
 * price, currency and role. toString prints a subset of fields for logging.
 */
package pay.google;

import android.text.TextUtils;

import com.mivivan.sdk.utils.SdkLogger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfo implements Serializable {
    private String prepayId = null;
    private String appKey = null;
    private String userId = null;
    private String reserved = null;
    private String notifyUrl = null;
    private String cpOrderId = null;
    private String orderId = null;
    /**
     * Starts at 0, which isValid rejects, so callers must set a positive amount; it is sent to the
     * server as a decimal string.
     */
    private int amount = 0;
    private int quantity = 0;
    private String productId = null;
    private String productSku = null;
    private String productCode = null;
    private String productName = null;
    private String productDetail = null;
    private String extra = null;
    private String skuId = null;
    private String payLabel = null;
    private String defaultNotifyUrl = null;
    private String productTag = null;
    private String promoCode = null;
    private String subscribeType = null;
    /**
     * A value of 1 makes PaymentManager skip pay mode selection and create an order directly.
     */
    private int auditStatus = 0;
    /**
     * Starts at 0, which isValid rejects, so a positive server id must be set before paying.
     */
    private int serverId = 0;
    private String serverName = null;
    private String roleId = null;
    private String roleName = null;
    private int channelId = 0;
    private int version = 0;
    /**
     * Has no default, and PaymentManager calls equals on it while dispatching, so it must be set
     * before paying.
     */
    private String currency;
    /**
     * Defaults to "prod" and is overwritten with the env returned by the server after an order is
     * created, falling back to "prod" there as well.
     */
    private String env = "prod";


    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }


    public int getAmount() {
        return amount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }


    /**
     * Checks amount, cpOrderId, productId, productName, roleId and serverId in that fixed order,
     * stopping at the first failure after logging a message that names the field.
     * TextUtils.isEmpty treats null and "" alike. Fields such as currency, productSku and
     * subscribeType are not checked here. For example, with amount 0 it returns false without
     * looking at the other fields.
     */
    public boolean isValid() {
        if (amount <= 0) {
            SdkLogger.logInfo("amount 小于零，请cp检查接入代码");
            return false;
        }
        if (TextUtils.isEmpty(cpOrderId)) {
            SdkLogger.logInfo("cpOrderId 为空，请cp检查接入代码");
            return false;
        }
        if (TextUtils.isEmpty(productId)) {
            SdkLogger.logInfo("productId 为空，请cp检查接入代码");
            return false;
        }
        if (TextUtils.isEmpty(productName)) {
            SdkLogger.logInfo("productName  为空，请cp检查接入代码");
            return false;
        }
        if (TextUtils.isEmpty(roleId)) {
            SdkLogger.logInfo("roleId  为空，请cp检查接入代码");
            return false;
        }
        // Zero, the unset default, and negative ids both fail; the logged message calls the id
        // empty.
        if (serverId <= 0) {
            SdkLogger.logInfo("serverId  为空，请cp检查接入代码");
            return false;
        }
        return true;
    }


    public String getProductId() {
        return productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }


    public void setSubscribeType(String subscribeType) {
        this.subscribeType = subscribeType;
    }


    /**
     * PaymentManager sends this as product_id in place of productId for order type "38".
     */
    public String getProductSku() {
        return productSku;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getOrderId() {
        return orderId;
    }


    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getServerName() {
        return serverName;
    }


    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Emits product, price, currency and role under a fixed event_type of 6. A key whose value is
     * null is left out, because JSONObject.put with a null value removes the mapping. A
     * JSONException is rethrown unchecked.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_type", 6);
            jsonObject.put("product_id", productId);
            jsonObject.put("price", amount);
            jsonObject.put("currency", currency);
            jsonObject.put("role_id", roleId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject.toString();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getEnv() {
        return env;
    }


    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }


    /**
     * PaymentManager sends this as product_id for order type "34", but only when it is non-empty.
     */
    public String getProductCode() {
        return productCode;
    }

    public String getProductTag() {
        return productTag;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getProductName() {
        return productName;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    /**
     * Labelled SDKPayInfo, it covers only user, order, amount, product, server and role fields, so
     * other fields do not appear in logs.
     */
    @Override
    public String toString() {
        return "SDKPayInfo{" +
                "userId='" + userId + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", amount=" + amount +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", serverId=" + serverId +
                ", roleId='" + roleId + '\'' +
                '}';
    }


    public String getSubscribeType() {
        return subscribeType;
    }


    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }


    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getServerId() {
        return serverId;
    }


    public String getProductDetail() {
        return productDetail;
    }


    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getExtra() {
        return extra;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }


}
