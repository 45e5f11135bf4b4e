package utils;

import com.elvolio.core.model.PayParam;

import java.util.HashMap;

import sdk.plugin.PayPluginBridge;

/**
 * Billing points of types 5000001 to 6000000 are bought through the product index the game's
 * recharge proto gives for the type (loadRechargeProto, or sendRechargeProto's proto and then
 * protoCn); a type in neither keeps the productId the game sent.
 */
public class ProductIndexHelper {

    public static String productIdFor(PayParam payParam) {
        Integer index = indexOf(PayPluginBridge.getInstance().getRechargeProto(), payParam.type);
        if (index == null) {
            index = indexOf(PayPluginBridge.getInstance().getProductInfoCn(), payParam.type);
        }
        return index == null ? payParam.productId : String.valueOf(index);
    }

    private static Integer indexOf(HashMap<String, Integer> proto, String type) {
        return proto == null ? null : proto.get(type);
    }
}
