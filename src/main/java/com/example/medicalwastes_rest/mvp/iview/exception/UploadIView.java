/*
 * Callbacks for the outcome of a picture upload: the parsed response on success, or the error body
 * on failure.
 */
package com.example.medicalwastes_rest.mvp.iview.exception;

import com.example.common.httpconnect.ritrofit.ErrorBody;
import com.example.medicalwastes_rest.bean.test.exception.RespUploadPic;

public interface UploadIView {
    void uploadSuccess(RespUploadPic baseResp);

    void uploadFail(ErrorBody errorBody);
}
