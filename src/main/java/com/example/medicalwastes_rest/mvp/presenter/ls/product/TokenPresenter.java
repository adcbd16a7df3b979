/*
 * Forwards the OCR token and content requests to TokenModel and delivers the replies to the nested
 * TokenIview by method reference.
 */
package com.example.medicalwastes_rest.mvp.presenter.ls.product;

import com.example.common.httpconnect.ritrofit.ErrorBody;
import com.example.medicalwastes_rest.base.BaseActivity;
import com.example.medicalwastes_rest.bean.product.GetContent;
import com.example.medicalwastes_rest.bean.product.GetToken;
import com.example.medicalwastes_rest.mvp.model.ls.product.TokenModel;

/** The OCR service: a token, then the text read in a picture. */
public class TokenPresenter {
    private final TokenModel model;
    private final TokenIview view;

    public TokenPresenter(TokenModel model, TokenIview view) {
        this.model = model;
        this.view = view;
    }

    public void getToken(BaseActivity activity, String key, String secret) {
        model.getToken(activity, key, secret, view::getTokenSuccess, view::getFail);
    }

    public void getContent(BaseActivity activity, String token, String image) {
        // This call and getToken both report failure to the same getFail, so the view has to
        // remember which call it made to make sense of the error.
        model.getContent(activity, token, image, view::getContentSuccess, view::getFail);
    }

    public interface TokenIview {
        void getTokenSuccess(GetToken meibiResp);

        void getContentSuccess(GetContent getContent);

        void getFail(ErrorBody errorBody);
    }
}
