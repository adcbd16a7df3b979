package com.example.medicalwastes_rest.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.example.common.uitls.PreferencesUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import butterknife.ButterKnife;

/**
 * Sets the content view from getRootView, binds the views, then runs setTitle,
 * initBarCodeReader, initView and initData in that order.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        PreferencesUtil.init(this);
        setContentView(getRootView());
        ButterKnife.bind(this);
        setTitle();
        initBarCodeReader();
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    public abstract int getRootView();

    public void setTitle() {
    }

    public void initBarCodeReader() {
    }

    public String initActionBar() {
        return null;
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    /** Requests made for the screen end when it reaches the event. */
    public abstract <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event);

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void finishSelf() {
        finish();
    }

    /** Opens the screen with the bundle under the tag. */
    public void goToActivity(Class<?> cls, String tag, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtra(tag, bundle));
    }
}
