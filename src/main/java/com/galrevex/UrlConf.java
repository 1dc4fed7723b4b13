package com.galrevex;

/**
 * Backend addresses. The base address is the setting galrevex.api and WeChat's API address the
 * setting galrevex.wxapi (Java system properties), so a run can point them at this machine.
 */
public class UrlConf {
    public static final String BASE = System.getProperty("galrevex.api", "http://localhost:8080/");
    public static final String WX_API = System.getProperty("galrevex.wxapi", "https://api.weixin.qq.com/");

    public static final String SEND_SMS = BASE + "api/sendsms";
    public static final String LOGIN = BASE + "api/login";
    public static final String USER = BASE + "api/user";
    public static final String BINDWECHAT = BASE + "api/bindwechat";
    public static final String REPORT = BASE + "api/report";
    public static final String SHARE = BASE + "api/share";
    public static final String AWARD = BASE + "api/award";
    public static final String INVITE = BASE + "api/invite";
    public static final String WITHDRAW = BASE + "api/withdraw";
}
