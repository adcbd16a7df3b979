/*
 * Looks up a QR code on the server: getQrCode sends the ReqGetQrCode through the api client, and
 * the inherited request delivers RespGetQrCode to success or the error body to fail.
 */
package com.example.medicalwastes_rest.mvp.model.ls.qrcode;

import android.content.Context;

import com.example.common.httpconnect.ritrofit.ErrorBody;
import com.example.medicalwastes_rest.base.BaseActivity;
import com.example.medicalwastes_rest.base.BaseModelI;
import com.example.medicalwastes_rest.bean.req.ReqGetQrCode;
import com.example.medicalwastes_rest.bean.resp.RespGetQrCode;

import io.reactivex.functions.Consumer;

public class GetQrCodeModel extends BaseModelI {
    public GetQrCodeModel(Context context) {
        super(context);
    }

    public void getQrCode(BaseActivity activity, ReqGetQrCode req, Consumer<RespGetQrCode> success, Consumer<ErrorBody> fail) {
        request(activity, api.getQrCode(req), success, fail);
    }
}
