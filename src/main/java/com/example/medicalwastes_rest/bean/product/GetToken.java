package com.example.medicalwastes_rest.bean.product;

/** The OCR service's access token. */
public class GetToken {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
