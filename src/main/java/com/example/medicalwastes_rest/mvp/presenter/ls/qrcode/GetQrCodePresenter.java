/*
 * Forwards a QR code request to GetQrCodeModel and passes the view's getQrCodeSucces and
 * getQrCodeFail as callbacks. Of the view's five methods, only those two are reached from here.
 */
package com.example.medicalwastes_rest.mvp.presenter.ls.qrcode;

import com.example.medicalwastes_rest.base.BaseActivity;
import com.example.medicalwastes_rest.bean.req.ReqGetQrCode;
import com.example.medicalwastes_rest.mvp.iview.ls.qrcode.GetQrCodeiView;
import com.example.medicalwastes_rest.mvp.model.ls.qrcode.GetQrCodeModel;

public class GetQrCodePresenter {
    private final GetQrCodeiView view;
    private final GetQrCodeModel model;

    public GetQrCodePresenter(GetQrCodeiView view, GetQrCodeModel model) {
        this.view = view;
        this.model = model;
    }

    public void getQrCode(BaseActivity activity, ReqGetQrCode req) {
        model.getQrCode(activity, req, view::getQrCodeSucces, view::getQrCodeFail);
    }
}
