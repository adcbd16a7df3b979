/*
 * Gson target for the upload reply: BaseBean's status and a data object holding the stored
 * picture's url.
 */
package com.example.medicalwastes_rest.bean.test.exception;

import com.example.medicalwastes_rest.base.BaseBean;

/** An uploaded picture's URL. */
public class RespUploadPic extends BaseBean {
    /**
     * Null if the reply has no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
