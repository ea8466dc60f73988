/*
 * Maps an integer product status code to its Chinese display label. Codes -1 to 8 cover closed,
 * unpaid, paid, investing, transferring, transferred, investment ended, withdrawing, withdrawal
 * succeeded and withdrawal failed.
 */
package com.brilanor.util;

/**
 * 产品状态转换帮助类
 */
public class ProductStatusUtil {

    /**
     * 根据状态码返回对应的产品状态描述
     * */
    public static String productStatus(int status) {

        // Every case, including default, assigns a label, so the null here is never returned; any
        // code outside -1 to 8 gives 未知 (unknown).
        String productStatusMessage = null;
        switch (status) {
            case -1:
                productStatusMessage = "已关闭";
                break;
            case 0:
                productStatusMessage = "未付款";
                break;
            case 1:
                productStatusMessage = "已付款";
                break;
            case 2:
                productStatusMessage = "投资中";
                break;
            case 3:
                productStatusMessage = "转让中";
                break;
            case 4:
                productStatusMessage = "已转让";
                break;
            case 5:
                productStatusMessage = "投资结束";
                break;
            case 6:
                productStatusMessage = "提现中";
                break;
            case 7:
                productStatusMessage = "提现成功";
                break;
            case 8:
                productStatusMessage = "提现失败";
                break;
            default:
                productStatusMessage = "未知";
                break;
        }
        
        return productStatusMessage;
    }

}
