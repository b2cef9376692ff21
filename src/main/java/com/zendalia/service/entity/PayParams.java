/*
 * Order money and order id, both strings. ZYGameCenter.pay appends them to the pay page query
 * exactly as set, and both are null before they are set.
 */
package com.zendalia.service.entity;

public class PayParams {
    private String money;
    private String orderId;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
