/*
 * The report reply, carrying only BaseBean's success, msg and code.
 */
package com.example.medicalwastes_rest.bean.resp;

import com.example.medicalwastes_rest.base.BaseBean;

public class RespException extends BaseBean {
}
