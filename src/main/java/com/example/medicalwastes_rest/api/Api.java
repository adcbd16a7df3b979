/*
 * Declares the Retrofit requests as RxJava Observables: the bag lookup, update and check, the
 * exception types, links and report, a multipart picture upload, and two form-encoded calls for an
 * access token and text recognition. JSON bodies go through whatever converter the building
 * Retrofit instance was given. Each path is relative to that instance's base URL, so the token and
 * text calls need a proxy built with a different base URL.
 */
package com.example.medicalwastes_rest.api;

import com.example.medicalwastes_rest.base.BaseBean;
import com.example.medicalwastes_rest.base.BaseReq;
import com.example.medicalwastes_rest.bean.product.GetContent;
import com.example.medicalwastes_rest.bean.product.GetToken;
import com.example.medicalwastes_rest.bean.product.ReqCheckData;
import com.example.medicalwastes_rest.bean.req.ReqException;
import com.example.medicalwastes_rest.bean.req.ReqGetQrCode;
import com.example.medicalwastes_rest.bean.req.ReqUpdataData;
import com.example.medicalwastes_rest.bean.resp.BaseResps;
import com.example.medicalwastes_rest.bean.resp.RespException;
import com.example.medicalwastes_rest.bean.resp.RespExceptionLinks;
import com.example.medicalwastes_rest.bean.resp.RespGetQrCode;
import com.example.medicalwastes_rest.bean.test.exception.RespUploadPic;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/** The medical-waste server's operations, and the OCR service's last two. */
public interface Api {
    @POST("api/bag/qrcode")
    Observable<RespGetQrCode> getQrCode(@Body ReqGetQrCode req);

    @POST("api/abnormal/types")
    Observable<BaseResps> getBaseNeList(@Body BaseReq req);

    @POST("api/abnormal/links")
    Observable<RespExceptionLinks> getExceptionLinkLists(@Body BaseReq req);

    @POST("api/abnormal/report")
    Observable<RespException> commit(@Body ReqException req);

    @POST("api/bag/update")
    Observable<BaseBean> updata(@Body ReqUpdataData req);

    @POST("api/bag/check")
    Observable<BaseBean> bagDataCheck(@Body ReqCheckData req);

    /**
     * Each part in the list becomes one part of a single multipart body, as
     * TransformUtils.filesToMultipartBodyParts builds them.
     */
    @Multipart
    @POST("api/upload")
    Observable<RespUploadPic> uploadPic(@Part List<MultipartBody.Part> parts);

    /**
     * Sent as the form fields client_id and client_secret, not as JSON.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Observable<GetToken> getToken(@Field("client_id") String key, @Field("client_secret") String secret);

    /**
     * The access token from getToken goes with each text request as a form field, so getToken must
     * succeed first; the image is sent as a string field.
     */
    @FormUrlEncoded
    @POST("ocr/text")
    Observable<GetContent> getContent(@Field("access_token") String token, @Field("image") String image);
}
