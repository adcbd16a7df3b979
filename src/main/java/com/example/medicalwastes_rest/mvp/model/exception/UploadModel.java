/*
 * Sends a picture upload through the api client shared from BaseModelI; the inherited request runs
 * the call for the given activity and passes the parsed reply to success or the error body to
 * fail.
 */
package com.example.medicalwastes_rest.mvp.model.exception;

import android.content.Context;

import com.example.common.httpconnect.ritrofit.ErrorBody;
import com.example.medicalwastes_rest.base.BaseActivity;
import com.example.medicalwastes_rest.base.BaseModelI;
import com.example.medicalwastes_rest.bean.test.exception.RespUploadPic;

import java.util.List;

import io.reactivex.functions.Consumer;
import okhttp3.MultipartBody;

public class UploadModel extends BaseModelI {
    public UploadModel(Context context) {
        super(context);
    }

    /**
     * The parts list goes straight to the api call as the multipart body.
     */
    public void uploadPic(BaseActivity activity, List<MultipartBody.Part> parts, Consumer<RespUploadPic> success, Consumer<ErrorBody> fail) {
        request(activity, api.uploadPic(parts), success, fail);
    }
}
