/*
 * Adapter for the exception types, showing each name with the same single-choice highlight.
 */
package com.example.medicalwastes_rest.adapter.exception;

import com.example.medicalwastes_rest.bean.resp.BaseResps;

import java.util.List;

public class ExceptionTypeAdapter extends ChooseAdapter<BaseResps.DataBean> {
    public ExceptionTypeAdapter(List<BaseResps.DataBean> data) {
        super(data);
    }
}
