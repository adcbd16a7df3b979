package com.example.medicalwastes_rest.utils.statuscode;

import android.content.Context;
import android.widget.Toast;

import com.example.medicalwastes_rest.base.BaseBean;

public class StatusCodeUtils {
    /** Whether the server answered with success; if not, its message is shown. */
    public static boolean isSuccess(Context context, BaseBean resp) {
        if (!resp.isSuccess()) {
            Toast.makeText(context, resp.getMsg(), Toast.LENGTH_SHORT).show();
        }
        return resp.isSuccess();
    }
}
