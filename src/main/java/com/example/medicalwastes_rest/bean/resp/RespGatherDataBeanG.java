/*
 * Has no fields or methods of its own.
 */
package com.example.medicalwastes_rest.bean.resp;

public class RespGatherDataBeanG {
}
