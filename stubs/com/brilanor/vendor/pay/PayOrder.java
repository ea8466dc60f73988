// Stand-in for the LianLian pay order: the server's reply with the payment parameters, read with Gson.
package com.brilanor.vendor.pay;

public class PayOrder {
    private String statusCode;
    private String statusMsg;

    /** The server's statusCode "200" means the order can be paid. */
    public boolean isSuccess() {
        return "200".equals(statusCode);
    }

    public String getStatusMsg() {
        return statusMsg;
    }
}
