package com.example.medicalwastes_rest.base;

/** The base of the server's answers: whether it succeeded and its message. */
public class BaseBean {
    private boolean success;
    private String msg;
    private int code;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
