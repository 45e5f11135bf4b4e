package utils;

import com.elvolio.core.model.PayParam;

/**
 * Billing points of types 5000001 to 6000000 are bought through the product index the type
 * carries: type 5000000 + n buys the order-map product n.
 */
public class ProductIndexHelper {

    public static String nextProductId(PayParam payParam) {
        int type = Integer.parseInt(payParam.type);
        return String.valueOf(type - 5000000);
    }
}
