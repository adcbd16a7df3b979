package com.example.medicalwastes_rest.bean.req;

/** A scanned code to look up. */
public class ReqGetQrCode {
    private String qrStr;

    public void setQrStr(String qrStr) {
        this.qrStr = qrStr;
    }
}
