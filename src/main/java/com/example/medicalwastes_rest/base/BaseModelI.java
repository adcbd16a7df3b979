package com.example.medicalwastes_rest.base;

import android.content.Context;

import com.example.common.httpconnect.ritrofit.ErrorBody;
import com.example.common.uitls.PreferencesUtil;
import com.example.medicalwastes_rest.R;
import com.example.medicalwastes_rest.api.Api;
import com.example.medicalwastes_rest.bean.resp.BaseResps;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The models' base: the server's API at the base URL setting, with the signed-in user's token
 * on each request, and the requests run for a screen.
 */
public class BaseModelI {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("token", PreferencesUtil.getStringByTemp("token")).build())).build();
    protected final Api api;

    public BaseModelI(Context context) {
        this(context, R.string.base_url);
    }

    protected BaseModelI(Context context, int baseUrl) {
        api = new Retrofit.Builder().baseUrl(context.getString(baseUrl)).client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Api.class);
    }

    /** Runs the call off the main thread and hands its result, or its failure, back on it. */
    protected static <T> void request(BaseActivity activity, Observable<T> call, Consumer<T> success, Consumer<ErrorBody> fail) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<T>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(success, e -> fail.accept(new ErrorBody(e)));
    }

    /** The exception types. */
    public void getBaseNeList(BaseActivity activity, BaseReq req, Consumer<BaseResps> success, Consumer<ErrorBody> fail) {
        request(activity, api.getBaseNeList(req), success, fail);
    }
}
