/*
 * Order the game passes to PayListener.pay. It holds the product ID, name and description, the
 * game's own order ID, an amount in fen, a quantity and pass-through extras. Fields start as empty
 * strings, 0 and 1, so a field is null only if a setter passes null. Nothing in this class changes
 * count or extrasParams after construction, since they have no setters. It is Serializable, so it
 * can travel in an Intent or Bundle.
 */
package com.lanrenia.sdk.market.data.model;

import java.io.Serializable;

/**
 * 描述：订单信息
 */
public class OrderInfo implements Serializable {
    /**
     * 商品ID
     */
    private String productID = "";

    /**
     * 游戏方订单ID
     */
    private String cPOrderID = "";

    /**
     * 商品名称
     */
    private String productName = "";

    /**
     * 商品描述
     */
    private String productDesc = "";

    /**
     * 金额，单位：分
     */
    private int amount = 0;

    /**
     * 购买数量
     */
    private int count = 1;

    /**
     * 透传参数
     */
    private String extrasParams = "";

    public String getProductID() {
        return productID;
    }

    public String getCPOrderID() {
        return cPOrderID;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setCPOrderID(String cPOrderID) {
        this.cPOrderID = cPOrderID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Lists all seven fields and prints amount as the raw integer in fen; for example, amount=600
     * stands for 6 yuan.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "productID='" + productID + '\'' +
                ", cPOrderID='" + cPOrderID + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", amount=" + amount +
                ", count=" + count +
                ", extrasParams='" + extrasParams + '\'' +
                '}';
    }
}
