/*
 * Gson target for WeChat's user info reply: openid, unionid, nickname and head image address, all
 * strings that stay null when absent.
 */
package com.galrevex.bean;

public class WeiXinInfo {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
