/*
 * Wraps the single order number from the reply; NoOrderCallback copies it onto the recharge
 * activity as remark.
 */
package com.brilanor.android.brilanor.model;

/**
 * order.noorder.get 的应答：新的订单号
 */
public class OrderNo {
    private String noOrder;

    public String getNoOrder() { return noOrder; }
    public void setNoOrder(String noOrder) { this.noOrder = noOrder; }
}
