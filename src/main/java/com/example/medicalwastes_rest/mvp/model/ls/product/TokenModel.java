/*
 * getToken exchanges a key and a secret for a token, and getContent sends that token with an image
 * to get the text read from it. Both use the inherited request, which delivers the reply to
 * success or the error body to fail.
 */
package com.example.medicalwastes_rest.mvp.model.ls.product;

import android.content.Context;

import com.example.common.httpconnect.ritrofit.ErrorBody;
import com.example.medicalwastes_rest.R;
import com.example.medicalwastes_rest.base.BaseActivity;
import com.example.medicalwastes_rest.base.BaseModelI;
import com.example.medicalwastes_rest.bean.product.GetContent;
import com.example.medicalwastes_rest.bean.product.GetToken;

import io.reactivex.functions.Consumer;

/** The OCR service, at its own base URL setting. */
public class TokenModel extends BaseModelI {
    public TokenModel(Context context) {
        // The ocr_url resource points this model's api client at that base URL, where the other
        // models call super(context) alone.
        super(context, R.string.ocr_url);
    }

    public void getToken(BaseActivity activity, String key, String secret, Consumer<GetToken> success, Consumer<ErrorBody> fail) {
        request(activity, api.getToken(key, secret), success, fail);
    }

    /**
     * Takes the token that getToken returned, so getToken has to succeed first.
     */
    public void getContent(BaseActivity activity, String token, String image, Consumer<GetContent> success, Consumer<ErrorBody> fail) {
        request(activity, api.getContent(token, image), success, fail);
    }
}
