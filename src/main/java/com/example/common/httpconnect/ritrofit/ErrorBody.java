package com.example.common.httpconnect.ritrofit;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.HttpException;

/**
 * A failed request: the HTTP status (null when no answer came) and the message, which is the
 * server's "msg" when its error body has one.
 */
public class ErrorBody {
    private Integer errorCode;
    private String msg;

    public ErrorBody(Throwable e) {
        msg = e.getMessage();
        if (e instanceof HttpException) {
            errorCode = ((HttpException) e).code();
            try {
                JsonObject body = new Gson().fromJson(((HttpException) e).response().errorBody().string(), JsonObject.class);
                msg = body.get("msg").getAsString();
            } catch (Exception ignored) {
            }
        }
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
