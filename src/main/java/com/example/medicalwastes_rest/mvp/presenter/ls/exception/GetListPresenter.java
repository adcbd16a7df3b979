/*
 * Forwards the exception link list request to GetListModel and routes the reply to the nested
 * GetListIView by method reference.
 */
package com.example.medicalwastes_rest.mvp.presenter.ls.exception;

import com.example.common.httpconnect.ritrofit.ErrorBody;
import com.example.medicalwastes_rest.base.BaseActivity;
import com.example.medicalwastes_rest.base.BaseReq;
import com.example.medicalwastes_rest.bean.resp.RespDataBagLink;
import com.example.medicalwastes_rest.bean.resp.RespDataBoxLink;
import com.example.medicalwastes_rest.bean.resp.RespExceptionLinkList;
import com.example.medicalwastes_rest.bean.resp.RespExceptionLinks;
import com.example.medicalwastes_rest.bean.resp.RespSubsetWasteData;
import com.example.medicalwastes_rest.mvp.model.ls.exception.GetListModel;

public class GetListPresenter {
    private final GetListModel model;
    private final GetListIView view;

    public GetListPresenter(GetListModel model, GetListIView view) {
        this.model = model;
        this.view = view;
    }

    public void getExceptionLinkLists(BaseActivity activity, BaseReq req) {
        // A successful reply goes to getExceptionLinkSuccess, not to getExceptionLinkListSuccess;
        // a failure goes to getExceptionLinkListFail.
        model.getExceptionLinkLists(activity, req, view::getExceptionLinkSuccess, view::getExceptionLinkListFail);
    }

    /**
     * Of these six callbacks, this presenter calls only getExceptionLinkSuccess and
     * getExceptionLinkListFail.
     */
    public interface GetListIView {
        void getExceptionLinkSuccess(RespExceptionLinks respExceptionLinks);

        void getExceptionLinkListSuccess(RespExceptionLinkList respWasteTypeList);

        void getExceptionLinkListFail(ErrorBody errorBody);

        void getBagDataListSuccess(RespDataBagLink respDataBagLink);

        void getBoxDataListSuccess(RespDataBoxLink respDataBoxLink);

        void getSubsetWasteSuccess(RespSubsetWasteData respSets);
    }
}
