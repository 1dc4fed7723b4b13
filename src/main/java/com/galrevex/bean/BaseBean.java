package com.galrevex.bean;

/**
 * Every backend answer: code "200" on success, else errormsg says why.
 */
public class BaseBean {
    private String code;
    private String errormsg;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }
}
