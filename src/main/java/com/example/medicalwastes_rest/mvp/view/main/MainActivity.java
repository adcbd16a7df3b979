/*
 * The home screen. It creates the Honeywell barcode reader and keeps it in a static field, so the
 * reader outlives this instance and other screens can reach it through getBarcodeObject. Its
 * exception button opens ExceptionActivity marked as coming from home.
 */
package com.example.medicalwastes_rest.mvp.view.main;

import android.os.Bundle;

import com.example.common.base.CommonData;
import com.example.medicalwastes_rest.R;
import com.example.medicalwastes_rest.base.BaseActivity;
import com.example.medicalwastes_rest.mvp.view.exception.ExceptionActivity;
import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeReader;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import butterknife.OnClick;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Home screen and launcher. It owns the hardware reader that the other screens share.
 */
public class MainActivity extends BaseActivity {
    private static BarcodeReader barcodeReader;

    /**
     * Returns null until initBarCodeReader has run.
     */
    public static BarcodeReader getBarcodeObject() {
        return barcodeReader;
    }

    @Override
    public int getRootView() {
        return R.layout.activity_main;
    }

    @Override
    public void initBarCodeReader() {
        // Each call replaces the shared reader with a new one.
        barcodeReader = new AidcManager(this).createBarcodeReader();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @OnClick(R.id.btnException)
    void openException() {
        Bundle bundle = new Bundle();
        // HOME_EXCEPTION under EXCEPTION_LINK tells the exception screen that it was opened from
        // home.
        bundle.putString(CommonData.EXCEPTION_LINK, CommonData.HOME_EXCEPTION);
        goToActivity(ExceptionActivity.class, CommonData.EXCEPTION_TAG, bundle);
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        // Binds to a fresh BehaviorSubject that nothing emits into, so the returned transformer
        // never sees the event and never ends a stream on its own.
        return RxLifecycle.bindUntilEvent(BehaviorSubject.create(), event);
    }
}
