/*
 * Adapter for the exception links, drawing each link's name with ChooseAdapter's single-choice
 * highlight.
 */
package com.example.medicalwastes_rest.adapter.exception;

import com.example.medicalwastes_rest.bean.resp.RespExceptionLinks;

import java.util.List;

public class ExceptionLinkAdapter extends ChooseAdapter<RespExceptionLinks.DataBean> {
    public ExceptionLinkAdapter(List<RespExceptionLinks.DataBean> data) {
        super(data);
    }
}
