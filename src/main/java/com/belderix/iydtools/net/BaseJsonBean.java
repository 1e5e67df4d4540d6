package com.belderix.iydtools.net;

/**
 * The common frame of the JSON answers: {"code":int, "msg":String} (code 1: done).
 */
public class BaseJsonBean {

    private int code;
    private String msg;

    public BaseJsonBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
