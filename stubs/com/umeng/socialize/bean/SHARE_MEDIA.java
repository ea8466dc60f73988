// Stand-in for the Umeng social SDK's share platforms.
package com.umeng.socialize.bean;

/**
 * Umeng's enum also has QZONE, which this one lacks.
 */
public enum SHARE_MEDIA {
    DOUBAN("豆瓣"),
    EMAIL("邮件"),
    QQ("QQ"),
    RENREN("人人网"),
    SINA("新浪微博"),
    SMS("短信"),
    TENCENT("腾讯微博"),
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
