/*
 * Links an UploadIView to UploadModel: uploadPic forwards the parts and passes the view's
 * uploadSuccess and uploadFail as method references, so the view receives the outcome directly.
 */
package com.example.medicalwastes_rest.mvp.presenter.exception;

import com.example.medicalwastes_rest.base.BaseActivity;
import com.example.medicalwastes_rest.mvp.iview.exception.UploadIView;
import com.example.medicalwastes_rest.mvp.model.exception.UploadModel;

import java.util.List;

import okhttp3.MultipartBody;

public class UploadPresenter {
    private final UploadIView view;
    private final UploadModel model;

    public UploadPresenter(UploadIView view, UploadModel model) {
        this.view = view;
        this.model = model;
    }

    public void uploadPic(BaseActivity activity, List<MultipartBody.Part> parts) {
        model.uploadPic(activity, parts, view::uploadSuccess, view::uploadFail);
    }
}
