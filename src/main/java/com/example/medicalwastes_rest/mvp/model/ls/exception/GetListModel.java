/*
 * Fetches the exception link list: getExceptionLinkLists passes the BaseReq to the api call, and
 * the inherited request delivers RespExceptionLinks to success or the error body to fail.
 */
package com.example.medicalwastes_rest.mvp.model.ls.exception;

import android.content.Context;

import com.example.common.httpconnect.ritrofit.ErrorBody;
import com.example.medicalwastes_rest.base.BaseActivity;
import com.example.medicalwastes_rest.base.BaseModelI;
import com.example.medicalwastes_rest.base.BaseReq;
import com.example.medicalwastes_rest.bean.resp.RespExceptionLinks;

import io.reactivex.functions.Consumer;

public class GetListModel extends BaseModelI {
    public GetListModel(Context context) {
        super(context);
    }

    public void getExceptionLinkLists(BaseActivity activity, BaseReq req, Consumer<RespExceptionLinks> success, Consumer<ErrorBody> fail) {
        request(activity, api.getExceptionLinkLists(req), success, fail);
    }
}
