package com.galrevex.bean;

/**
 * A reply from WeChat: type 1 sign-in (with its code), 2 share, 3 pay.
 */
public class WeiXin {
    private final int type;
    private final String code;
    private final int errCode;

    public WeiXin(int type, String code, int errCode) {
        this.type = type;
        this.code = code;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public int getErrCode() {
        return errCode;
    }
}
