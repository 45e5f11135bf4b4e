/*
 * Holds the order id returned by the server, read as order_id.
 */
package com.elvolio.core.model;

/**
 * 订单order实体类
 */

public class ResponseDataOrderBase {
    private static final String CLASS_NAME = "ResponseDataOrderBase";
    public String order_id;
}
