package com.brilanor.android.brilanor.util;

/**
 * 路由应答的 code
 */
public class ConstantStatus {
    /** 成功 */
    public static final int DEFAULT_SUCCESS_STATUS = 200;
    /** 登录已失效 */
    public static final int SESSIONID_INVALULD = 21;
}
