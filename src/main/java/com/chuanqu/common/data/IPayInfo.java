/*
 * Immutable record of a paid item, built from the product ID, the game's order ID and the product
 * name. It has no getters, so its values are read only through toString.
 */
package com.chuanqu.common.data;

/**
 * 支付结果信息
 */
public class IPayInfo {
    private final String productId;
    private final String cpOrderId;
    private final String productName;

    public IPayInfo(String productId, String cpOrderId, String productName) {
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.productName = productName;
    }

    @Override
    public String toString() {
        return "IPayInfo{" +
                "productId='" + productId + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }
}
