/*
 * Wraps three server calls on bags: submitting an exception report, updating bag data and checking
 * bag data. Each method passes its request bean to the matching api call. The inherited request
 * then delivers the parsed reply to success, or the error body to fail, for the given activity.
 */
package com.example.medicalwastes_rest.mvp.model.ls.exception;

import android.content.Context;

import com.example.common.httpconnect.ritrofit.ErrorBody;
import com.example.medicalwastes_rest.base.BaseActivity;
import com.example.medicalwastes_rest.base.BaseBean;
import com.example.medicalwastes_rest.base.BaseModelI;
import com.example.medicalwastes_rest.bean.product.ReqCheckData;
import com.example.medicalwastes_rest.bean.req.ReqException;
import com.example.medicalwastes_rest.bean.req.ReqUpdataData;
import com.example.medicalwastes_rest.bean.resp.RespException;

import io.reactivex.functions.Consumer;

public class ExceptionModel extends BaseModelI {
    public ExceptionModel(Context context) {
        super(context);
    }

    public void commit(BaseActivity activity, ReqException req, Consumer<RespException> success, Consumer<ErrorBody> fail) {
        request(activity, api.commit(req), success, fail);
    }

    /**
     * This reply and the one from bagDataCheck arrive only as a BaseBean, which tells callers
     * whether the call succeeded and gives its message.
     */
    public void updata(BaseActivity activity, ReqUpdataData req, Consumer<BaseBean> success, Consumer<ErrorBody> fail) {
        request(activity, api.updata(req), success, fail);
    }

    public void bagDataCheck(BaseActivity activity, ReqCheckData req, Consumer<BaseBean> success, Consumer<ErrorBody> fail) {
        request(activity, api.bagDataCheck(req), success, fail);
    }
}
