/*
 * Passes screen requests to the model and routes the results to the view. For the exception types,
 * success goes to getBaseNewSuccess and failure to getBaseFail, both on the main thread where the
 * model delivers them.
 */
package com.example.medicalwastes_rest.base;

import com.example.common.httpconnect.ritrofit.ErrorBody;
import com.example.medicalwastes_rest.bean.resp.BaseResps;
import com.example.medicalwastes_rest.bean.resp.RespBaseUnitList;

public class BasePresenter {
    private final BaseModelI model;
    private final BaseIView view;

    public BasePresenter(BaseModelI model, BaseIView view) {
        this.model = model;
        this.view = view;
    }

    public void getBaseNeList(BaseActivity activity, BaseReq req) {
        model.getBaseNeList(activity, req, view::getBaseNewSuccess, view::getBaseFail);
    }

    public interface BaseIView {
        void getBaseSuccess(BaseResp baseBean);

        void getBaseNewSuccess(BaseResps baseBean);

        void getBaseUnitSuccess(RespBaseUnitList baseBean);

        void getBaseFail(ErrorBody errorBody);
    }
}
