/*
 * Drives three server calls through ExceptionModel and routes each reply to the nested
 * ExceptionIView by method reference. The presenter holds no state of its own beyond the model and
 * the view.
 */
package com.example.medicalwastes_rest.mvp.presenter.ls.exception;

import com.example.common.httpconnect.ritrofit.ErrorBody;
import com.example.medicalwastes_rest.base.BaseActivity;
import com.example.medicalwastes_rest.base.BaseBean;
import com.example.medicalwastes_rest.bean.product.ReqCheckData;
import com.example.medicalwastes_rest.bean.req.ReqException;
import com.example.medicalwastes_rest.bean.req.ReqUpdataData;
import com.example.medicalwastes_rest.bean.resp.RespException;
import com.example.medicalwastes_rest.mvp.model.ls.exception.ExceptionModel;

/** The report, the bag update and the check update; each failure goes to commitFail. */
public class ExceptionPresenter {
    private final ExceptionModel model;
    private final ExceptionIView view;

    public ExceptionPresenter(ExceptionModel model, ExceptionIView view) {
        this.model = model;
        this.view = view;
    }

    public void commit(BaseActivity activity, ReqException req) {
        model.commit(activity, req, view::commitSuccess, view::commitFail);
    }

    public void updata(BaseActivity activity, ReqUpdataData req) {
        // Both updata and bagDataCheck report success to updataSuccess, so that callback alone
        // does not say which of the two calls finished.
        model.updata(activity, req, view::updataSuccess, view::commitFail);
    }

    public void bagDataCheck(BaseActivity activity, ReqCheckData req) {
        model.bagDataCheck(activity, req, view::updataSuccess, view::commitFail);
    }

    public interface ExceptionIView {
        void commitSuccess(RespException resp);

        void commitFail(ErrorBody errorBody);

        void updataSuccess(BaseBean baseBeanReq);

        /**
         * None of the three calls in this presenter reaches this callback.
         */
        void commitSaveDataUnSuccess(BaseBean baseBeanReq);
    }
}
