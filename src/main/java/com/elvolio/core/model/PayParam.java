/*
 * Payment request from the game, passed through the adapter into order creation. It is
 * Serializable with a fixed serialVersionUID.
 */
package com.elvolio.core.model;

import java.io.Serializable;

public class PayParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public int payWay;//支付方式
    public String productId;// 商品id
    public String productName;// 商品名称
    public String currency;//币种
    public int amount;// 金额
    /**
     * Stored as text, but the adapter parses it as an int, so it must hold only digits.
     */
    public String type;//游戏内计费点
    public String extra;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String callback;// 透传参数
    public int productType;// 商品类型
    public String qdProduct;//渠道专属商品id
    public String googleProduct;//google商品id

}
