/*
 * Callbacks for QR code lookups; GetQrCodePresenter calls getQrCodeSucces on success and
 * getQrCodeFail on failure. getQrCodeSucces and getQrCodeSuccess are two separate methods that
 * differ by one letter.
 */
package com.example.medicalwastes_rest.mvp.iview.ls.qrcode;

import com.example.common.httpconnect.ritrofit.ErrorBody;
import com.example.medicalwastes_rest.bean.resp.RespGatherDataBeanG;
import com.example.medicalwastes_rest.bean.resp.RespGetQrCode;

public interface GetQrCodeiView {
    void getQrCodeSucces(RespGetQrCode respGetQrCode);

    void getQrCodeFail(ErrorBody errorBody);

    void getQrCodeCutSucces(RespGatherDataBeanG respGatherDataBeanG);

    void getQrCodeRefaceSucces(RespGetQrCode respGetQrCode);

    void getQrCodeSuccess(RespGetQrCode respGetQrCode);
}
