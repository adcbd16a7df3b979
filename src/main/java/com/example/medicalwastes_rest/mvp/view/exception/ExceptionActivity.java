/*
 * Runs the waste exception report screen. A bag's details arrive either in the calling screen's
 * bundle or from a scan (a broadcast, the shared Honeywell reader, an HMS camera scan or the
 * bundled capture screen), and every scan path ends in getQrCode, whose success fills the shared
 * bag fields and asks for the link list again. The user picks an exception type and a link from
 * two grids filled by server answers; types 1 and 2 start weighing over Bluetooth, and an OCR
 * photo path opens when no scale is reported connected. The commit button checks abnoId, aType and
 * aDisLink in that order and sends up to three requests through ExceptionPresenter. A successful
 * report posts a refresh event to EventBus, chosen by entry mode, link and type, and then closes
 * the screen.
 */
package com.example.medicalwastes_rest.mvp.view.exception;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.example.common.base.CommonData;
import com.example.common.httpconnect.ritrofit.ErrorBody;
import com.example.common.uitls.PreferencesUtil;
import com.example.common.uitls.StringUtils;
import com.example.common.uitls.TransformUtils;
import com.example.common.widget.TitlebarView;
import com.example.common.widget.dialog.CommonDialogFragment;
import com.example.medicalwastes_rest.R;
import com.example.medicalwastes_rest.adapter.exception.ExceptionLinkAdapter;
import com.example.medicalwastes_rest.adapter.exception.ExceptionTypeAdapter;
import com.example.medicalwastes_rest.base.BaseBean;
import com.example.medicalwastes_rest.base.BaseBlueActivity;
import com.example.medicalwastes_rest.base.BaseModelI;
import com.example.medicalwastes_rest.base.BasePresenter;
import com.example.medicalwastes_rest.base.BaseReq;
import com.example.medicalwastes_rest.base.BaseResp;
import com.example.medicalwastes_rest.base.bluetooth.BaseBluetoothLeService;
import com.example.medicalwastes_rest.bean.product.GetContent;
import com.example.medicalwastes_rest.bean.product.GetToken;
import com.example.medicalwastes_rest.bean.product.ReqCheckData;
import com.example.medicalwastes_rest.bean.req.ReqException;
import com.example.medicalwastes_rest.bean.req.ReqGetQrCode;
import com.example.medicalwastes_rest.bean.req.ReqUpdataData;
import com.example.medicalwastes_rest.bean.resp.BaseResps;
import com.example.medicalwastes_rest.bean.resp.ReqGetProduct;
import com.example.medicalwastes_rest.bean.resp.RespBaseUnitList;
import com.example.medicalwastes_rest.bean.resp.RespDataBagLink;
import com.example.medicalwastes_rest.bean.resp.RespDataBoxLink;
import com.example.medicalwastes_rest.bean.resp.RespException;
import com.example.medicalwastes_rest.bean.resp.RespExceptionLinkList;
import com.example.medicalwastes_rest.bean.resp.RespExceptionLinks;
import com.example.medicalwastes_rest.bean.resp.RespGatherDataBeanG;
import com.example.medicalwastes_rest.bean.resp.RespGetQrCode;
import com.example.medicalwastes_rest.bean.resp.RespProduct;
import com.example.medicalwastes_rest.bean.resp.RespProductCommit;
import com.example.medicalwastes_rest.bean.resp.RespSubsetWasteData;
import com.example.medicalwastes_rest.bean.test.exception.RespUploadPic;
import com.example.medicalwastes_rest.event.RefaceEvent;
import com.example.medicalwastes_rest.event.RefaceEvent3;
import com.example.medicalwastes_rest.event.RefaceEvent4;
import com.example.medicalwastes_rest.event.RefaceEvent5;
import com.example.medicalwastes_rest.event.RefaceEvent6;
import com.example.medicalwastes_rest.mvp.iview.exception.UploadIView;
import com.example.medicalwastes_rest.mvp.iview.ls.qrcode.GetQrCodeiView;
import com.example.medicalwastes_rest.mvp.model.exception.UploadModel;
import com.example.medicalwastes_rest.mvp.model.ls.exception.ExceptionModel;
import com.example.medicalwastes_rest.mvp.model.ls.exception.GetListModel;
import com.example.medicalwastes_rest.mvp.model.ls.product.ProductModel;
import com.example.medicalwastes_rest.mvp.model.ls.product.TokenModel;
import com.example.medicalwastes_rest.mvp.model.ls.qrcode.GetQrCodeModel;
import com.example.medicalwastes_rest.mvp.presenter.exception.UploadPresenter;
import com.example.medicalwastes_rest.mvp.presenter.ls.exception.ExceptionPresenter;
import com.example.medicalwastes_rest.mvp.presenter.ls.exception.GetListPresenter;
import com.example.medicalwastes_rest.mvp.presenter.ls.product.ProductPresenter;
import com.example.medicalwastes_rest.mvp.presenter.ls.product.TokenPresenter;
import com.example.medicalwastes_rest.mvp.presenter.ls.qrcode.GetQrCodePresenter;
import com.example.medicalwastes_rest.mvp.view.devicebind.BindDeviceActivity;
import com.example.medicalwastes_rest.mvp.view.login.LoginActivity;
import com.example.medicalwastes_rest.mvp.view.main.MainActivity;
import com.example.medicalwastes_rest.utils.TokenUpdate;
import com.example.medicalwastes_rest.utils.ble.BleUtil;
import com.example.medicalwastes_rest.utils.ble.CustomBleUtil;
import com.example.medicalwastes_rest.utils.statuscode.StatusCodeUtils;
import com.example.medicalwastes_rest.widget.LoadingDialog;
import com.example.medicalwastes_rest.zxing.android.CaptureActivity;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view callbacks of several presenters, so the answer to each request comes back
 * into one of the methods below; the Honeywell listener interfaces let the shared hardware reader
 * deliver scans straight to onBarcodeEvent.
 */
public class ExceptionActivity extends BaseBlueActivity implements View.OnClickListener, BarcodeReader.TriggerListener, BarcodeReader.BarcodeListener, UploadIView, BasePresenter.BaseIView, GetListPresenter.GetListIView, ExceptionPresenter.ExceptionIView, GetQrCodeiView, TokenPresenter.TokenIview, ProductPresenter.ProductIView {

    /**
     * Hint line beside the OCR button: it gets the Bluetooth-failure text when OCR weighing is
     * offered, and it is cleared when a scale connects or sends a reading.
     */
    @BindView(R.id.tips)
    TextView tips;
    /**
     * Fetches the OCR access token at start and later sends the photo for recognition; the results
     * come back in getTokenSuccess and getContentSuccess.
     */
    private TokenPresenter tokenPresenter;
    @BindView(R.id.title)
    TitlebarView title;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.edExceptionType)
    EditText edExceptionType;
    @BindView(R.id.llBottomContainer)
    RelativeLayout llBottomContainer;
    @BindView(R.id.llExceptionContainer)
    LinearLayout llExceptionContainer;
    @BindView(R.id.llOcr)
    LinearLayout llOcr;
    @BindView(R.id.llRightBtn)
    LinearLayout llRightBtn;
    @BindView(R.id.llUploadPic)
    LinearLayout llUploadPic;
    @BindView(R.id.llWeight)
    LinearLayout llWeight;
    @BindView(R.id.mImgAdd)
    ImageView mImgAdd;
    @BindView(R.id.mImgScan)
    ImageView mImgScan;
    @BindView(R.id.rlAll)
    RelativeLayout rlAll;
    @BindView(R.id.rlCommit)
    RelativeLayout rlCommit;
    @BindView(R.id.rlPreStep)
    RelativeLayout rlPreStep;
    @BindView(R.id.rlPrint)
    RelativeLayout rlPrint;
    @BindView(R.id.rlReset)
    RelativeLayout rlReset;
    @BindView(R.id.rvExceptionType)
    RecyclerView rvExceptionType;
    @BindView(R.id.tvAll)
    TextView tvAll;
    @BindView(R.id.tvApplicantName)
    TextView tvApplicantName;
    @BindView(R.id.tvBagCode)
    TextView tvBagCode;
    @BindView(R.id.tvBagOrBoxInfoTitle)
    TextView tvBagOrBoxInfoTitle;
    @BindView(R.id.tvCheckWeight)
    TextView tvCheckWeight;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    @BindView(R.id.tvOcr)
    TextView tvOcr;
    @BindView(R.id.tvScan)
    TextView tvScan;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvTrashType)
    TextView tvTrashType;
    /**
     * Reader object taken from MainActivity; when it is null, every reader step in this class is
     * skipped.
     */
    BarcodeReader barcodeReader;
    /**
     * Receives the com.qs.scancode broadcast; it is registered in onCreate and unregistered in
     * onDestroy.
     */
    private ScanBroadcastReceiver scanBroadcastReceiver;
    private Integer selectLink;
    /**
     * Bag code from the calling bundle or from the last accepted scan; it is sent in the report
     * and in the refresh event.
     */
    private String code;

    /**
     * The back action writes the temp flag scanet as true before closing, the same value onDestroy
     * writes; initView sets it to false while this screen is open.
     */
    @Override
    public void setTitle() {
        title.setTitle("异常上报");
        title.setRightText(null);
        title.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {

                PreferencesUtil.saveBooleanByTemp("scanet", true);
                finishSelf();
            }

            @Override
            public void rightClick() {

            }

            @Override
            public void scanClick() {
            }
        });
    }

    /**
     * Registers this activity as the reader's barcode and trigger listener, then applies the
     * decoder settings in one setProperties call. Code 128, GS1-128, QR, Code 39, DataMatrix and
     * UPC-A are switched on. EAN-13, Aztec, Codabar, I25 and PDF417 are switched off, and Code 39
     * reads are capped at 10 characters.
     */
    @Override
    public void initBarCodeReader() {
        barcodeReader = MainActivity.getBarcodeObject();
        if (barcodeReader != null) {
            // register bar code event listener
            barcodeReader.addBarcodeListener(this);
            // set the trigger mode to auto control
            try {
                barcodeReader.setProperty("TRIG_CONTROL_MODE", "autoControl");
            } catch (UnsupportedPropertyException e) {
                // A failed trigger-mode setting only shows a toast; the trigger listener and the
                // property map below are still applied.
                showToast(getString(R.string.Failed_to_apply_properties));
            }
            // register trigger state change listener
            barcodeReader.addTriggerListener(this);

            Map<String, Object> properties = new HashMap<String, Object>();
            // Set Symbologies On/Off
            properties.put("DEC_CODE128_ENABLED", true);
            properties.put("DEC_GS1_128_ENABLED", true);
            properties.put("DEC_QR_ENABLED", true);
            properties.put("DEC_CODE39_ENABLED", true);
            properties.put("DEC_DATAMATRIX_ENABLED", true);
            properties.put("DEC_UPCA_ENABLE", true);
            properties.put("DEC_EAN13_ENABLED", false);
            properties.put("DEC_AZTEC_ENABLED", false);
            properties.put("DEC_CODABAR_ENABLED", false);
            properties.put("DEC_I25_ENABLED", false);
            properties.put("DEC_PDF417_ENABLED", false);
            // Set Max Code 39 barcode length
            properties.put("DEC_CODE39_MAX_LENGTH", 10);
            // Turn on center decoding
            properties.put("DEC_WINDOW_MODE", true);
            // Enable bad read response
            properties.put("NTF_BAD_READ_ENABLED", true);
            properties.put("DPR_LAUNCH_BROWSER", false);
            // Apply the settings
            barcodeReader.setProperties(properties);
        }
    }


    /**
     * Makes the OCR button clickable again; the connection callbacks turn it off by passing a null
     * listener, and each caller sets the matching blue or gray background itself.
     */
    private void enableOcrClick() {
        tvOcr.setOnClickListener(this);
    }

    /**
     * Reads the signed-in user and unit from temp preferences, then prepares the BLE helpers and
     * the presenters. It fires three requests whose answers arrive later: the OCR token, the
     * exception-type list and the link list. The bundle then decides whether the bag is already
     * known or has to be scanned.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        userName = PreferencesUtil.getStringByTemp("user_name");
        userId = PreferencesUtil.getStringByTemp("user_id");
        unitId = PreferencesUtil.getStringByTemp("unit_id");
        unitName = PreferencesUtil.getStringByTemp("unit_name");
        BleManager.getInstance().init(getApplication());
        BleUtil.getInstance(this);
        CustomBleUtil.getInstance(this);
        // The weight row stays hidden until a type with id 1 or 2 is clicked in the type grid.
        llWeight.setVisibility(View.GONE);
        tvApplicantName.setText(userName);
        rlPreStep.setVisibility(View.GONE);
        tvCommit.setText("上报");
        rvExceptionLink.setLayoutManager(new GridLayoutManager(this, 3));
        rvExceptionType.setLayoutManager(new GridLayoutManager(this, 3));
        exceptionPresenter = new ExceptionPresenter(new ExceptionModel(this), this);
        tokenPresenter = new TokenPresenter(new TokenModel(this), this);
        getQrCodePresenter = new GetQrCodePresenter(this, new GetQrCodeModel(this));
        uploadPresenter = new UploadPresenter(this, new UploadModel(this));
        basePresenter = new BasePresenter(new BaseModelI(this), this);
        // The token arrives in getTokenSuccess; until then access_token is null, and an OCR photo
        // leads to the network error dialog.
        tokenPresenter.getToken(this, "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
        BaseReq baseReq = new BaseReq();
        basePresenter.getBaseNeList(this, baseReq);
        getListPresenter = new GetListPresenter(new GetListModel(this), this);
        productPresenter = new ProductPresenter(new ProductModel(this), this);

        BaseReq linkReq = new BaseReq();
        // This first request carries no bag context; getQrCodeSucces asks again after a scan has
        // set intentLinkId and intentLinkName, so the preselected link can follow the scanned bag.
        getListPresenter.getExceptionLinkLists(this, linkReq);
        // Any link value other than HOME_EXCEPTION means the caller already knows the bag: its
        // code, id, waste, weight, status and link are copied in and no scan is needed. Otherwise
        // the screen waits for a bag scan. With no bundle neither branch runs and linkStr stays
        // null.
        Bundle bundle = getIntent().getBundleExtra(CommonData.EXCEPTION_TAG);
        if (bundle != null) {
            linkStr = bundle.getString(CommonData.EXCEPTION_LINK);
            if (linkStr != null && !CommonData.HOME_EXCEPTION.equals(linkStr)) {
                title.setLeftText("返回");
                code = bundle.getString("code");
                abnoId = bundle.getString("id");
                wasteId = bundle.getString("wasteId");
                wasteName = bundle.getString("wasteName");
                weight = bundle.getString("weight");
                // weight and weightDou start out equal. At commit, weight is replaced by the
                // weight field's text, while weightDou keeps this value as the fallback for type 4
                // and for an empty field.
                weightDou = bundle.getString("weight");
                // Defaults to 0 when the caller sends none. Status 0 allows the delayed OCR offer,
                // status 1 pre-fills the stored check weight, and status 2 adds a check update at
                // commit.
                CheckWeightStatus = bundle.getInt("CheckWeightStatus", 0);
                // Link id that getExceptionLinkSuccess uses to preselect an entry in the link
                // grid.
                intentLinkId = bundle.getString("select_link");
                tvBagCode.setText(code);
                tvCheckWeight.setText(weight);
                tvTips.setText(getString(R.string.exception_type));
                faTrace = true;
            } else {
                title.setLeftText(getString(R.string.back_home));
                tvBagCode.setText("请扫描医废码");
                tvTips.setText(getString(R.string.scan_bag_code));
            }

        }
        // Stays false while this screen is open; the back action and onDestroy set it back to
        // true.
        PreferencesUtil.saveBooleanByTemp("scanet", false);
        mImgAdd.setOnClickListener(this);
        rlCommit.setOnClickListener(this);
        rlPreStep.setOnClickListener(this);
        tvBagCode.setOnClickListener(this);
    }

    /**
     * Coming back to the front (for example from the device-binding screen or the camera)
     * reconnects the scale through startBlue.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        startBlue();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window pans instead of resizing when the keyboard opens
        // over the remark field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        scanBroadcastReceiver = new ScanBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qs.scancode");
        registerReceiver(scanBroadcastReceiver, filter);
        // EventBus requires at least one @Subscribe method on a registered object; reFaceEvent
        // provides it.
        EventBus.getDefault().register(this);
    }

    /**
     * The code extra is sent to getQrCode unless it is null or empty. Unlike onBarcodeEvent, this
     * path neither checks isPaused nor strips the scan_select_txt prefix.
     */
    class ScanBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            String code = extras.getString("code");
            if (code != null && !"".equals(code)) {
                ReqGetQrCode reqGetQrCode = new ReqGetQrCode();
                reqGetQrCode.setQrStr(code);
                getQrCodePresenter.getQrCode(ExceptionActivity.this, reqGetQrCode);
            }
        }
    }

    @Override
    public void onClick(View v) {
        ReqException reqException;
        ReqUpdataData reqUpdataData;
        // The remark is read for every click but used only by the commit branch.
        String remark = edExceptionType.getText().toString().trim();
        switch (v.getId()) {
            case R.id.mImgAdd:
                // Storage and camera permission must both be granted before takePhoto opens the
                // camera under 10001, the evidence-photo path; a denial does nothing.
                AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.CAMERA)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                takePhoto(10001);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                            }
                        }).start();
                break;
            // The checks stop at the first gap: no scanned bag (abnoId), no type (aType 0), no
            // link (aDisLink). Types 3 and 4 skip the weight check. Every other type needs a
            // weight that is neither empty nor 0.00, so a negative scale reading, which getData
            // shows as 0.00, is refused.
            case R.id.rlCommit:
                reqException = new ReqException();
                reqUpdataData = new ReqUpdataData();
                // The current text of the field is read, so a scale reading, an accepted OCR
                // result or an edit all reach the report the same way.
                weight = tvCheckWeight.getText().toString().trim();
                if (abnoId == null) {
                    showToast(getString(R.string.scan_bag_code));
                    return;
                }
                if (aType == 0) {
                    showToast(getString(R.string.exception_type));
                    return;
                }
                if (aDisLink == null) {
                    showToast(getString(R.string.ecception_link));
                    return;
                }

                if (3 != aType && 4 != aType) {

                    if (TextUtils.isEmpty(weight)) {
                        showToast("请重新称重");
                        return;
                    }
                    if ("0.00".equals(weight)) {
                        showToast("请重新称重");
                        return;
                    }
                }

                double weightDouble;
                // Type 4, and type 3 with an emptied weight field, use the stored weight from the
                // scan or bundle. For example, weight "1.2" with type 4 submits 1.2 even if the
                // field was changed.
                if (aType == 4 || TextUtils.isEmpty(weight)) {
                    weightDouble = Double.parseDouble(weightDou);
                } else {
                    weightDouble = Double.parseDouble(weight);
                }
                reqException.setCreatorId(userId);
                reqException.setCreator(userName);
                reqException.setCode(code);
                reqException.setUnitId(unitId);
                reqException.setUnitName(unitName);
                reqException.setWasteId(wasteId);
                reqException.setWasteName(wasteName);
                reqException.setCheckWeight(weightDouble);
                reqException.setAbnormalId(aType);
                reqException.setAbnormalName(aTypeName);
                reqException.setLinkId(aDisLink);
                reqException.setLinkName(aLinkName);
                reqException.setPic(aDisPic);
                reqException.setRemark(remark);
                reqException.setType("bag");
                // The report, the weight update and the check update are sent one after another
                // without waiting for each other; only the report's answer, in commitSuccess,
                // closes the screen.
                exceptionPresenter.commit(this, reqException);
                // Type 4 sends only the report. Every other type also writes the weight and the
                // type onto the bag record identified by abnoId.
                if (4 != aType) {
                    reqUpdataData.setBagBoxId(abnoId);
                    reqUpdataData.setWeight(weightDouble);
                    reqUpdataData.setAlarmAbnormalId(aType);
                    reqUpdataData.setAlarmAbnormalName(aTypeName);
                    exceptionPresenter.updata(this, reqUpdataData);
                }
                // Only a bag with CheckWeightStatus 2 reported as type 1 or 2 gets the check call,
                // which sets its status to 1 with the submitted weight. For example, such a bag
                // reported as type 1 at "3.40" sends its id, 3.4 and status 1.
                if ((CheckWeightStatus == 2 && aType == 1) || (CheckWeightStatus == 2 && aType == 2)) {
                    ReqCheckData reqCheckData = new ReqCheckData();
                    reqCheckData.setId(abnoId);
                    reqCheckData.setCheckWeight(weightDouble);
                    reqCheckData.setCheckWeightStatus(1);
                    exceptionPresenter.bagDataCheck(this, reqCheckData);
                }
                break;
            case R.id.tvBagCode:
                // Without camera permission this click only requests it; startScan runs when the
                // permission is already granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    startScan();
                }
                break;
            case R.id.tvOcr:
                // isOcr false marks a first OCR photo, so showPopwindow offers a retake button
                // rather than manual entry.
                isOcr = false;
                takePhoto(10002);
                break;
            // Reset in two stages. While the weight field has text, a press clears only the
            // weight. A press with an empty field clears the remark, photo, type, link and bag id,
            // so commit then needs a new scan. -257 is no adapter position, because positions
            // start at 0.
            case R.id.rlPreStep:
                String weightStr = tvCheckWeight.getText().toString().trim();
                if (weightStr != null && !"".equals(weightStr)) {
                    tvCheckWeight.setText(null);
                } else {
                    tvCheckWeight.setText(null);
                    edExceptionType.setText(null);
                    mImgAdd.setImageResource(R.mipmap.icon_add);
                    aDisLink = null;
                    aDisPic = null;
                    aType = 0;
                    aTypeName = null;
                    abnoId = null;
                    if (exceptionTypeAdapter != null) {
                        exceptionTypeAdapter.setIsChoose(-257);
                    }
                    if (exceptionLinkAdapter != null) {
                        exceptionLinkAdapter.setIsChoose(-257);
                    }
                }
                break;
        }
    }

    //扫码
    private void goScan() {
        // Opens the bundled capture screen with the current hint text; its result is handled under
        // REQUEST_CODE_SCAN, where the decoded text is read from the codedContent extra.
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("scan_tips", tvTips.getText().toString().trim());
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    private void startScan() {
        // Uses the HMS scan kit with every code type enabled; the result comes back under request
        // code 200.
        ScanUtil.startScan(this, REQUEST_CODE_SCAN_DEFAULT_MODE, new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
    }

    /**
     * onActivityResult tells the flows apart by request code alone, so these values must stay
     * different from each other and from 10001 and 10002.
     */
    private final int REQUEST_CODE_SCAN_DEFAULT_MODE = 200;
    private final static int REQUEST_CODE_SCAN = 0;
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    private static final String DECODED_CONTENT_KEY = "codedContent";

    /**
     * Opens the camera, then crops the photo to an 800 by 800 square and compresses it. The tag
     * comes back as the request code: 10001 uploads the photo as evidence and 10002 sends it to
     * OCR.
     */
    public void takePhoto(int tag) {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)// 是否裁剪
                .cropWH(800, 800)
                .withAspectRatio(1, 1)
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .compress(true)
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .forResult(tag);
    }

    /**
     * Path of the last OCR photo; showPopwindow loads it as the preview and returns early while it
     * is null.
     */
    private String compressPath;
    /**
     * Last OCR lines and their count, kept so that declining the confirm dialog can rebuild the
     * popup from the same result.
     */
    private List<GetContent.WordsResultBean> words_result = new ArrayList<>();
    private int words_result_num;
    /**
     * Set when the caller's bundle supplied the bag.
     */
    boolean faTrace = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every branch also tests resultCode, so a cancelled camera or scanner sends no request.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001:
                if (requestCode == 10001 && resultCode == RESULT_OK) {
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result.size() > 0) {
                        // The compressed copy is uploaded, not the raw capture; uploadSuccess
                        // stores the returned URL.
                        String path = result.get(0).getCompressPath();
                        List<File> files = new ArrayList<>();
                        File file = new File(path);
                        files.add(file);
                        // Each file becomes a multipart part under the form name file.
                        List<MultipartBody.Part> parts = TransformUtils.filesToMultipartBodyParts(files, "file");
                        uploadPresenter.uploadPic(this, parts);
                    }
                }
                break;
            case 10002:
                if (requestCode == 10002 && resultCode == RESULT_OK) {
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result.size() > 0) {
                        String path = result.get(0).getCompressPath();
                        compressPath = path;
                        // OCR needs both the base64 image and the token from getTokenSuccess. If
                        // either is missing the error dialog appears, and confirming it closes the
                        // whole screen.
                        String base64 = imageToBase64(path);
                        Log.e("========", "onActivityResult: " + base64);
                        if (access_token != null && base64 != null) {
                            tokenPresenter.getContent(this, access_token, base64);
                        } else {
                            showErrorDialog();
                        }

                    }
                }
                break;
            case REQUEST_CODE_SCAN:
                // 判断返回结果是否正确。
                if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
                    String barcode = data.getStringExtra(DECODED_CONTENT_KEY);
                    // Codes that start with the scan_select_txt string carry the bag code after an
                    // equals sign, and returnCode extracts it.
                    if (barcode.startsWith(getString(R.string.scan_select_txt))) {
                        barcode = returnCode(barcode);
                    }
                    ReqGetQrCode reqGetQrCode = new ReqGetQrCode();
                    reqGetQrCode.setQrStr(barcode);
                    getQrCodePresenter.getQrCode(this, reqGetQrCode);
                }
                break;
            case REQUEST_CODE_SCAN_DEFAULT_MODE:
                if (requestCode == REQUEST_CODE_SCAN_DEFAULT_MODE && resultCode == RESULT_OK && data != null) {
                    showToast("扫码成功！");
                    // The scan kit returns an HmsScan whose originalValue holds the raw decoded
                    // text.
                    HmsScan hmsScan = data.getParcelableExtra(ScanUtil.RESULT);
                    String barcode = hmsScan.originalValue;
                    if (barcode.startsWith(getString(R.string.scan_select_txt))) {
                        barcode = returnCode(barcode);
                    }
                    ReqGetQrCode reqGetQrCode = new ReqGetQrCode();
                    reqGetQrCode.setQrStr(barcode);
                    getQrCodePresenter.getQrCode(this, reqGetQrCode);
                }
                break;
        }
    }

    /**
     * Returns the text between the first and second equals sign. For example, "x=ABC" gives "ABC"
     * and "x=A=B" gives "A". Without an equals sign after the text, the index lookup throws; the
     * exception is caught and null is returned, and callers pass that null on as the query string.
     */
    private String returnCode(String barcode_content) {
        String barcode = null;
        try {
            barcode = barcode_content.split("=")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return barcode;
    }

    /**
     * Single-button dialog; pressing the button closes the whole screen, not just the dialog.
     */
    public void showErrorDialog() {
        CommonDialogFragment.init().setType(1).setTitle("友情提示").setContent("网络异常，请检查！！！").setImage(R.mipmap.icon_tip).setShowYes("确定").setOnClickListener(new CommonDialogFragment.OnYesOrNoListener() {
            @Override
            public void clickYes() {
                finishSelf();
            }

            @Override
            public void clickNo() {
            }
        }).show(getSupportFragmentManager());
    }


    /**
     * 将图片转换成Base64编码的字符串
     *
     * @param path 待处理的图片 文件目录
     * @return String
     */
    public static String imageToBase64(String path) {
        // Returns null for an empty path or after an IOException, and either null makes the OCR
        // branch show the error dialog. The file is read into one array sized by available() and
        // encoded with Base64.DEFAULT, which inserts line breaks into the output.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            // 创建一个字节数组
            data = new byte[is.available()];
            // 将文件中的内容读入到数组中
            is.read(data);
            // 将字节数组Base64编码
            result = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream on both the success and the failure path.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * False for a first OCR photo and true after a retake; it decides which button the OCR popup
     * offers.
     */
    boolean isOcr = false;
    /**
     * Chosen exception type id; 0 means no type is chosen, and commit refuses to continue.
     */
    private int aType = 0;

    @Override
    public void onBarcodeEvent(BarcodeReadEvent barcodeReadEvent) {
        // All handling is moved onto the UI thread before views and presenters are touched, and
        // isPaused drops scans that arrive while the screen is not in front.
        runOnUiThread(() -> {
            if (isPaused) {
                return;
            }
            String result = barcodeReadEvent.getBarcodeData();

            String decode = "";
            try {
                // The reader's text is turned back into its ISO-8859-1 bytes and read again as
                // UTF-8, which recovers multibyte text such as Chinese characters.
                decode = new String(result.getBytes("ISO-8859-1"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (decode.startsWith(getString(R.string.scan_select_txt))) {
                decode = returnCode(decode);
            }
            ReqGetQrCode reqGetQrCode = new ReqGetQrCode();
            reqGetQrCode.setQrStr(decode);
            getQrCodePresenter.getQrCode(ExceptionActivity.this, reqGetQrCode);
        });
    }

    @Override
    public void onFailureEvent(BarcodeFailureEvent barcodeFailureEvent) {
    }

    @Override
    public void onTriggerEvent(TriggerStateChangeEvent triggerStateChangeEvent) {
    }

    /**
     * Last "+" or "-" scale reading with its sign removed.
     */
    private String replace;
    /**
     * Set by either scale path, getConnectionState or the CustomBleUtil onConnected callback; the
     * delayed check in the handler reads it.
     */
    boolean isConnected;
    /**
     * Message 0 is posted three seconds after a weighing type is clicked. If no scale has
     * connected by then and the bag's CheckWeightStatus is 0, OCR weighing is turned on. Returning
     * false lets the Handler also run its own handleMessage.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                if (CheckWeightStatus == 0 && !isConnected) {
                    tvOcr.setBackgroundResource(R.drawable.bg_little_blue);
                    tips.setText("蓝牙连接失败，请使用OCR称重！");
                    enableOcrClick();
                }
            }
            return false;
        }
    });

    /**
     * Rx calls bound through this transformer end when lifecycleSubject emits the given event; in
     * this class only DESTROY is emitted, from onDestroy.
     */
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();


    /**
     * A lost connection turns OCR on with a blue button and the failure hint; a live connection
     * turns it off and clears the hint.
     */
    @Override
    public void getConnectionState(String deviceId, boolean isConnect) {
        isConnected = isConnect;
        if (!isConnect) {
            enableOcrClick();
            tvOcr.setBackgroundResource(R.drawable.bg_little_blue);
            tips.setText("蓝牙连接失败，请使用OCR称重！");
        } else {
            tvOcr.setOnClickListener(null);
            tvOcr.setBackgroundResource(R.drawable.bg_gray_d8);
            tips.setText("");
        }
    }

    /**
     * Scale readings carry a sign: "+1.25" shows 1.25, while any reading with a minus shows 0.00,
     * which commit refuses. Text with neither sign leaves the field unchanged, but OCR is still
     * switched off. The previous-step button appears only when the screen was not opened from
     * home.
     */
    @Override
    public void getData(String receiverData, String dataInfoStr, String macAddress, String deviceId) {
        if (tvCheckWeight != null) {
            if (receiverData.contains("+")) {
                replace = receiverData.replace("+", "");
                tvCheckWeight.setText(replace);
            } else if (receiverData.contains("-")) {
                replace = receiverData.replace("-", "");
                tvCheckWeight.setText("0.00");
            }
            tvOcr.setOnClickListener(null);
            tvOcr.setBackgroundResource(R.drawable.bg_gray_d8);
            tips.setText("");
            if (!CommonData.HOME_EXCEPTION.equals(linkStr)) {
                rlPreStep.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the scale name and address reported by the connection path.
     */
    @Override
    public void getConnectionInfo(String deviceName, String deviceId) {
        name = deviceName;
        address = deviceId;
    }

    private String name, address;

    @Override
    public void getBluetoothLeService(BaseBluetoothLeService bluetoothLeService) {
        super.getBluetoothLeService(bluetoothLeService);
    }

    /**
     * Links shown in the grid, with ids 4, 6, 7 and 8 left out.
     */
    List<RespExceptionLinks.DataBean> linkList = new ArrayList<>();

    /**
     * Rebuilds the link grid and picks a default. A list of a single entry is chosen outright.
     * Otherwise, for either of the two link names compared below the entry with id 5 is chosen;
     * for any other name, or no name, the entry whose id equals intentLinkId is chosen. When
     * nothing matches, aDisLink keeps whatever it held before.
     */
    @Override
    public void getExceptionLinkSuccess(RespExceptionLinks respExceptionLinks) {
        if (respExceptionLinks.isSuccess()) {
            // Cleared first because this runs again after every scan; an answer that is empty
            // after filtering returns before the adapter is replaced.
            linkList.clear();
            if (respExceptionLinks.getData() != null) {
                if (respExceptionLinks.getData().isEmpty()) {
                    return;
                }
                if (rvExceptionLink == null) {
                    return;
                }
                for (RespExceptionLinks.DataBean dataBean : respExceptionLinks.getData()) {
                    if (dataBean.getId() == 4 || dataBean.getId() == 6 || dataBean.getId() == 7 || dataBean.getId() == 8) {

                    } else {
                        linkList.add(dataBean);
                    }
                }
            } else {
                return;
            }
            if (linkList != null) {
                if (linkList.isEmpty()) {
                    return;
                }
                exceptionLinkAdapter = new ExceptionLinkAdapter(linkList);
                rvExceptionLink.setAdapter(exceptionLinkAdapter);
                if (linkList.size() == 1) {
                    String id = String.valueOf(linkList.get(0).getId());
                    String name = String.valueOf(linkList.get(0).getName());
                    exceptionLinkAdapter.setIsChoose(0);
                    aDisLink = id;
                    aLinkName = name;
                } else {
                    for (int i = 0; i < linkList.size(); i++) {
                        String id = String.valueOf(linkList.get(i).getId());
                        String name = String.valueOf(linkList.get(i).getName());
                        if (intentLinkName != null) {
                            if (intentLinkName.equals("待入库[待箱袋绑定]") || intentLinkName.equals("待出库[待箱袋绑定]")) {
                                if (id.equals("5")) {
                                    exceptionLinkAdapter.setIsChoose(i);
                                    aDisLink = id;
                                    aLinkName = name;
                                }
                            } else {
                                if (intentLinkId != null) {
                                    if (intentLinkId.equals(id)) {
                                        exceptionLinkAdapter.setIsChoose(i);
                                        aDisLink = id;
                                        aLinkName = name;
                                    }
                                }
                            }

                        } else {
                            if (intentLinkId != null) {
                                if (intentLinkId.equals(id)) {
                                    exceptionLinkAdapter.setIsChoose(i);
                                    aDisLink = id;
                                    aLinkName = name;
                                }
                            }
                        }
                    }
                }

            }
        } else {
            // A failed answer is handed to StatusCodeUtils.isSuccess together with this screen.
            StatusCodeUtils.isSuccess(this, respExceptionLinks);
        }
    }

    private ExceptionLinkAdapter exceptionLinkAdapter;

    @Override
    public void getExceptionLinkListSuccess(RespExceptionLinkList respWasteTypeList) {

    }

    @Override
    public void getBaseSuccess(BaseResp baseBean) {
    }

    private ExceptionTypeAdapter exceptionTypeAdapter;

    /**
     * Builds the type grid and its click handler. typeData is captured by the listener, so click
     * positions refer to the list from this answer.
     */
    @Override
    public void getBaseNewSuccess(BaseResps baseBean) {
        List<BaseResps.DataBean> typeData;
        if (baseBean.isSuccess()) {
            if (baseBean.getData() != null) {
                if (baseBean.getData().isEmpty()) {
                    return;
                }
                if (rvExceptionType == null) {
                    return;
                }
                typeData = baseBean.getData();
            } else {
                return;
            }
            exceptionTypeAdapter = new ExceptionTypeAdapter(typeData);
            rvExceptionType.setAdapter(exceptionTypeAdapter);
            exceptionTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Types 1 and 2 need a weight. The scale is chosen from saved addresses:
                    // BLE_WEIGHT_MAC first, through CustomBleUtil; otherwise BLE_FU_RI_WEIGHT_MAC,
                    // through the GATT service in startBlue; otherwise the user is sent to
                    // BindDeviceActivity to bind a scale.
                    if (1 == typeData.get(position).getId() || 2 == typeData.get(position).getId()) {
                        String weight_mac = PreferencesUtil.getStringByTemp(CommonData.BLE_FU_RI_WEIGHT_MAC);
                        String weight_vivi = PreferencesUtil.getStringByTemp(CommonData.BLE_WEIGHT_MAC);
                        if (weight_vivi != null && !"".equals(weight_vivi)) {
                            getWeight(weight_vivi);
                        } else {
                            if (weight_mac != null && !"".equals(weight_mac)) {
                                startBlue();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("link", "no_fr_weight");
                                bundle.putInt("select_link", 0);
                                goToActivity(BindDeviceActivity.class, "bind_device_tag", bundle);
                            }
                        }
                        tvTips.setText(getString(R.string.weight));
                        // Starts the three-second check in the handler; each click on a weighing
                        // type posts another message.
                        handler.sendEmptyMessageDelayed(0, 3000);
                        llWeight.setVisibility(View.VISIBLE);
                        if (!CommonData.HOME_EXCEPTION.equals(linkStr)) {
                            rlPreStep.setVisibility(View.VISIBLE);
                        }
                        // A bag with CheckWeightStatus 1 shows its stored check weight; for
                        // example, 2.5 shows as "2.5".
                        if (CheckWeightStatus == 1) {
                            tvCheckWeight.setText(CheckWeight + "");
                        }
                    } else {
                        // Any other type hides the weight row; commit still checks a weight for
                        // every type except 3 and 4.
                        llWeight.setVisibility(View.GONE);
                        tvTips.setText(getString(R.string.commit));
                    }
                    // The type is recorded after the branch on every click, including a repeat
                    // click on the same entry.
                    aType = typeData.get(position).getId();
                    aTypeName = typeData.get(position).getName();
                    exceptionTypeAdapter.setIsChoose(position);
                }
            });
        } else {
            StatusCodeUtils.isSuccess(this, baseBean);
        }
    }

    /**
     * Connects CustomBleUtil to the given address and registers a new listener in place of any
     * earlier one. Received text containing a minus is refused with a toast, and any other text
     * goes into the weight field as it is. A connection success turns OCR off and a failure turns
     * it on.
     */
    public void getWeight(String connectScaleBleMac) {
        CustomBleUtil.getInstance(this).connectBle(connectScaleBleMac);
        CustomBleUtil.getInstance(this).setOnBleListener(new CustomBleUtil.OnBleListener() {
            @Override
            public void onScaningBle(BleDevice bleDevice) {

            }

            @Override
            public void onTimeOutReturn() {

            }

            @Override
            public void onReceiveData(String data) {
                if (tvOcr != null && tvTips != null) {
                    tvOcr.setOnClickListener(null);
                    tvOcr.setBackgroundResource(R.drawable.bg_gray_d8);
                    tips.setText("");
                }
                Log.e("onReceiveData", data);
                if (tvCheckWeight != null) {
                    if (data.contains("-")) {
                        showToast(getString(R.string.cannot_minus));
                    } else {
                        tvCheckWeight.setText(data);
                    }
                }
            }

            @Override
            public void onConnected(BleDevice bleDevice) {
                isConnected = true;
                if (tvOcr != null && tvTips != null) {
                    tvOcr.setOnClickListener(null);
                    tvOcr.setBackgroundResource(R.drawable.bg_gray_d8);
                    tips.setText("");
                }
            }

            @Override
            public void onConnectedFail(String err, String bleMac) {
                if (tvOcr != null && tvTips != null) {
                    enableOcrClick();
                    tvOcr.setBackgroundResource(R.drawable.bg_little_blue);
                    tips.setText("蓝牙连接失败，请使用OCR称重！");
                }
            }

            @Override
            public void onDisConnected() {

            }

            @Override
            public void onResetConnect() {

            }
        });
    }

    @Override
    public void getBaseUnitSuccess(RespBaseUnitList baseBean) {

    }

    /**
     * Shows the server message, then passes the error code to TokenUpdate.GoActivity together with
     * LoginActivity; the code stays 0 when reading it throws.
     */
    @Override
    public void getBaseFail(ErrorBody errorBody) {
        int code = 0;
        showToast(errorBody.getMsg());
        try {
            code = errorBody.getErrorCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TokenUpdate.GoActivity(code, mActivity, this, LoginActivity.class);
    }

    /**
     * Same handling as getBaseFail, for the link-list request.
     */
    @Override
    public void getExceptionLinkListFail(ErrorBody errorBody) {
        int code = 0;
        showToast(errorBody.getMsg());
        try {
            code = errorBody.getErrorCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TokenUpdate.GoActivity(code, mActivity, this, LoginActivity.class);
    }

    @Override
    public void getDataSuccess(ReqGetProduct respProducts) {

    }

    private String access_token;

    /**
     * Stores the token that onActivityResult needs before it can send an OCR photo.
     */
    @Override
    public void getTokenSuccess(GetToken meibiResp) {
        access_token = meibiResp.getAccess_token();
    }

    /**
     * Same handling as getBaseFail, for the token and OCR requests.
     */
    @Override
    public void getFail(ErrorBody errorBody) {
        int code = 0;
        showToast(errorBody.getMsg());
        try {
            code = errorBody.getErrorCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TokenUpdate.GoActivity(code, mActivity, this, LoginActivity.class);
    }

    /**
     * Popup and its root view, created again by every showPopwindow call.
     */
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Set when a manual weight is entered with tvOk and reset by tvCancel; while it is set, a
     * rebuilt popup shows inputWeightStr instead of parsing the OCR lines again.
     */
    boolean isOk = false;
    String inputWeightStr;

    /**
     * Stores the recognition result, which clickNo reuses later, then builds the popup and shows
     * it at the bottom of the screen.
     */
    @Override
    public void getContentSuccess(GetContent getContent) {
        words_result_num = getContent.getWords_result_num();
        words_result = getContent.getWords_result();
        showPopwindow(R.layout.pop_ocr_show, words_result, words_result_num);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    private void showPopwindow(int layoutId, List<GetContent.WordsResultBean> words_result, int words_result_num) {
        contentView = LayoutInflater.from(this).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 点PopupWindow之外的地方点不掉
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Translucent black behind the popup content.
        Drawable dw = new ColorDrawable(0x50000000);
        popupWindow.setBackgroundDrawable(dw);
        TextView tvResult = contentView.findViewById(R.id.tvResult);
        TextView tvOk = contentView.findViewById(R.id.tvOk);
        TextView tvCancel = contentView.findViewById(R.id.tvCancel);
        TextView tvUse = contentView.findViewById(R.id.tvUse);
        TextView tvRec = contentView.findViewById(R.id.tvRec);
        TextView tvInput = contentView.findViewById(R.id.tvInput);
        ImageView mImgClose = contentView.findViewById(R.id.mImgClose);
        ImageView mImg = contentView.findViewById(R.id.mImg);
        EditText edInput = contentView.findViewById(R.id.edInput);
        LinearLayout llInput = contentView.findViewById(R.id.llInput);
        if (compressPath == null) return;
        Glide.with(this).load(compressPath).into(mImg);
        // A first photo offers a retake; after a retake, the manual-entry button is offered
        // instead.
        if (!isOcr) {
            tvRec.setVisibility(View.VISIBLE);
            tvInput.setVisibility(View.GONE);
        } else {
            tvRec.setVisibility(View.GONE);
            tvInput.setVisibility(View.VISIBLE);
        }
        // A result with no lines only shows a toast unless a manual weight was already entered;
        // the buttons below are still wired.
        if (words_result_num == 0 && !isOk) {
            showToast("当前照片无法识别，请点击“重新识别”重新进行拍摄！");
        } else {
            if (isOk && inputWeightStr != null) {
                tvResult.setText(inputWeightStr);
            } else if (words_result != null && words_result.size() > 0) {
                // Joins every line that passes the number check (or is empty), removes the decimal
                // points and puts a point before the last two digits. For example, the single line
                // "12.35" gives "1235" and then "12.35", which is in range and shown. A join with
                // fewer than two digits shows nothing.
                StringBuilder numbers = new StringBuilder();
                for (int i = 0; i < words_result.size(); i++) {
                    String words = words_result.get(i).getWords();
                    boolean doubleOrFloat = StringUtils.isDoubleOrFloat(words);
                    if (doubleOrFloat || TextUtils.isEmpty(words)) {
                        numbers.append(words);
                    }
                }
                String digits = numbers.toString();
                if (digits.contains(".")) {
                    digits = digits.replace(".", "");
                }
                if (digits.length() >= 2) {
                    String decimals = digits.substring(digits.length() - 2);
                    String whole = digits.substring(0, digits.length() - 2);
                    String weightText = whole + "." + decimals;
                    boolean doubleOrFloat = StringUtils.isDoubleOrFloat(weightText);
                    boolean digitsOnly = TextUtils.isDigitsOnly(weightText);
                    if (doubleOrFloat || digitsOnly) {
                        double value = Double.parseDouble(weightText);
                        // Only values from 0 to 100 are accepted. Values outside that range show a
                        // toast and leave the result empty.
                        if (value < 0.0) {
                            showToast("识别重量不能小于0！");
                        } else if (value > 100.0) {
                            showToast("识别重量不能超出称重范围！");
                        } else {
                            tvResult.setText(weightText);
                        }
                    } else {
                        showToast("当前照片无法识别，请点击“重新识别”重新进行拍摄！");
                    }
                }
            } else {
                showToast("当前照片无法识别，请点击“重新识别”重新进行拍摄！");
            }
        }
        // Closing the popup leaves the weight field unchanged.
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) edInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edInput.getWindowToken(), 0);
                isOk = true;
                String weight = edInput.getText().toString().trim();
                // Manual input must contain a decimal point: "12" is refused, while "12.3" is
                // formatted as "12.30" and shown as the result.
                if (!StringUtils.isDoubleOrFloat(weight)) {
                    showToast("请填写识别重量！");
                    return;
                }

                if (TextUtils.isDigitsOnly(weight)) {
                    showToast("小数点后保留两位！");
                    return;
                }
                double typedWeight = Double.parseDouble(weight);
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                inputWeightStr = decimalFormat.format(typedWeight);
                tvResult.setText(inputWeightStr);
                llInput.setVisibility(View.GONE);
                edInput.setText("");
            }
        });
        // Hides the input row without changing the shown result and clears isOk, so the next
        // rebuild parses the OCR lines again.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) edInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edInput.getWindowToken(), 0);
                isOk = false;
                llInput.setVisibility(View.GONE);
                edInput.setText("");

            }
        });
        // Closes the popup and asks for confirmation; an empty result only shows a toast, and the
        // popup stays closed.
        tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = tvResult.getText().toString().trim();
                popupWindow.dismiss();
                if (TextUtils.isEmpty(result)) {
                    showToast("请获取识别重量！");
                } else {
                    showDialog(result);
                }
            }
        });
        // Retake: sets isOcr so that the next popup offers manual entry, and opens the camera
        // under 10002 again.
        tvRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOcr = true;
                takePhoto(10002);
                tvRec.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        // Only reveals the input row; tvOk checks the typed value.
        tvInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llInput.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Yes writes the weight into the field that commit reads. No rebuilds and reopens the OCR
     * popup from the stored result, so the user can retake or type a weight.
     */
    public void showDialog(String result) {
        CommonDialogFragment commonDialogFragment = CommonDialogFragment.init();
        commonDialogFragment.setType(1).setContent("本次称重" + result + "KG！是否使用").setTitle("友情提示").setImage(R.mipmap.icon_tip).setShowNo("返回").setShowYes("确认").setOnClickListener(new CommonDialogFragment.OnYesOrNoListener() {
            @Override
            public void clickYes() {
                tvCheckWeight.setText(result);
                commonDialogFragment.dismiss();
            }

            @Override
            public void clickNo() {
                commonDialogFragment.dismiss();
                showPopwindow(R.layout.pop_ocr_show, words_result, words_result_num);
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            }
        }).show(getSupportFragmentManager());
    }

    /**
     * Unlike getBaseFail, this shows no message and only passes the error code on.
     */
    @Override
    public void getQrCodeFail(ErrorBody errorBody) {
        int code = 0;
        try {
            code = errorBody.getErrorCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TokenUpdate.GoActivity(code, mActivity, this, LoginActivity.class);
    }

    @Override
    public void getQrCodeCutSucces(RespGatherDataBeanG respGatherDataBeanG) {

    }

    @Override
    public void getQrCodeRefaceSucces(RespGetQrCode respGetQrCode) {

    }

    @Override
    public void getQrCodeSuccess(RespGetQrCode respGetQrCode) {

    }

    /**
     * True between onPause or onStop and the next onStart or onResume; onBarcodeEvent drops scans
     * while it is set.
     */
    private boolean isPaused = false;
    /**
     * Bag weighing status from the bundle or a scan; values 0, 1 and 2 each change the flow.
     */
    private int CheckWeightStatus;
    /**
     * Stored check weight of the scanned bag, shown when its status is 1.
     */
    private double CheckWeight;

    /**
     * The shared reader is claimed again because onPause released it; a failed claim only shows a
     * toast.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if (barcodeReader != null) {
            // claim the scanner again after resuming
            try {
                barcodeReader.claim();
            } catch (ScannerUnavailableException e) {
                e.printStackTrace();
                showToast("Scanner unavailable");
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        isPaused = false;
    }

    @Override
    public void onPause() {
        // isPaused is set and the reader released before super.onPause.
        isPaused = true;
        if (barcodeReader != null) {
            // release the scanner claim so we don't get any scanner
            // notifications while paused
            barcodeReader.release();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isPaused = true;
    }

    /**
     * Removes the reader listeners, stops both BLE helpers, unregisters the scan receiver and
     * drops the pending handler message, then emits DESTROY so bound Rx calls end before
     * super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (barcodeReader != null) {
            // unregister barcode event listener honeywell added
            barcodeReader.removeBarcodeListener(this);

            // unregister trigger state change listener
            barcodeReader.removeTriggerListener(this);
        }
        CustomBleUtil.getInstance(this).disConnect();
        CustomBleUtil.getInstance(this).stopScan();
        BleUtil.getInstance(this).stopScan();
        BleUtil.getInstance(this).disConnect();
        if (scanBroadcastReceiver != null) {
            unregisterReceiver(scanBroadcastReceiver);
        }
        handler.removeMessages(0);
        PreferencesUtil.saveBooleanByTemp("scanet", true);
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    private String Code;
    private int exceptionType;
    private double Weight;
    private String unitId;
    private String unitName;
    private String wasteId;
    private String wasteName;
    private String aTypeName;
    /**
     * Chosen link id and uploaded photo URL; both go into the report, and the previous-step reset
     * clears them.
     */
    private String aDisLink, aDisPic;
    private String aLinkName;
    /**
     * Id of the bag record. Commit requires it and uses it as BagBoxId, as the check id and in the
     * refresh event.
     */
    private String abnoId;
    private String userId, userName;
    private GetListPresenter getListPresenter;
    private ExceptionPresenter exceptionPresenter;
    private GetQrCodePresenter getQrCodePresenter;
    private UploadPresenter uploadPresenter;
    private BasePresenter basePresenter;
    /**
     * Weight text read from the field at commit.
     */
    private String weight;
    /**
     * Weight kept from the bundle or scan; commit uses it for type 4 and when the field is empty.
     */
    private String weightDou;
    @BindView(R.id.rvExceptionLink)
    RecyclerView rvExceptionLink;
    private boolean Idx;
    private String CollectorID;
    private String CollectorName;
    private String CreatorId;
    private String Creator;
    private LoadingDialog loadingDialog;
    private String UnitId, UnitName;
    private String DeptRealName;
    private String DeptId;
    private String StorageId;
    private String StorageName;
    private String LinkId;
    private String LinkName;
    private String PackType;
    private ProductPresenter productPresenter;

    @Override
    public void commitSaveDataUnSuccess(BaseBean baseBeanReq) {

    }

    @Override
    public void updataSuccess(BaseBean baseBeanReq) {

    }

    /**
     * Loads a scanned bag into the shared fields. For status 0, the check weight is used only when
     * the abnormal name is present and not empty, and the plain weight otherwise; any other status
     * uses the check weight. For example, status 0 with an empty abnormal name and weight 2.5
     * shows "2.5".
     */
    @Override
    public void getQrCodeSucces(RespGetQrCode respGetQrCode) {
        String linkIdText, linkName, qrCodeType, id;
        if (respGetQrCode.isSuccess()) {
            RespGetQrCode.DataBean data = respGetQrCode.getData();
            qrCodeType = data.getQrCodeType();
            // A rejected scan returns before any field of the current bag is overwritten.
            if (!qrCodeType.equals("QRCODE_MW_007")) {
                showToast("二维码扫描有误！请重新扫描医废袋二维码！");
                return;
            }
            code = data.getCode();
            id = data.getId();
            linkIdText = String.valueOf(data.getLinkId());
            linkName = data.getLinkName();
            unitId = data.getUnitId();
            unitName = data.getUnitName();
            wasteId = data.getWasteId();
            wasteName = data.getWasteName();
            // Status and check weight are kept for the type click handler and for the check update
            // at commit.
            CheckWeightStatus = data.getCheckWeightStatus();
            CheckWeight = data.getCheckWeight();
            if (CheckWeightStatus == 0) {
                if (data.getAbnormalName() != null) {
                    if (!data.getAbnormalName().equals("")) {
                        weight = String.valueOf(data.getCheckWeight());
                        weightDou = String.valueOf(data.getCheckWeight());
                    } else {
                        weight = String.valueOf(data.getWeight());
                        weightDou = String.valueOf(data.getWeight());
                    }
                } else {
                    weight = String.valueOf(data.getWeight());
                    weightDou = String.valueOf(data.getWeight());
                }
            } else {
                weight = String.valueOf(data.getCheckWeight());
                weightDou = String.valueOf(data.getCheckWeight());
            }
            abnoId = id;
            intentLinkId = linkIdText;
            intentLinkName = linkName;
            tvBagCode.setText(code);
            tvCheckWeight.setText(weight);
            tvTips.setText(getString(R.string.exception_type));
            // The link list is fetched again so getExceptionLinkSuccess can preselect the scanned
            // bag's link.
            BaseReq linkReq = new BaseReq();
            getListPresenter.getExceptionLinkLists(this, linkReq);
        } else {
            showToast(respGetQrCode.getMsg());
            StatusCodeUtils.isSuccess(this, respGetQrCode);
        }
    }

    private String intentLinkId;
    private String intentLinkName;

    /**
     * Only a successful answer with data sets aDisPic, and the add-photo image then shows the
     * uploaded picture loaded from its URL.
     */
    @Override
    public void uploadSuccess(RespUploadPic baseResp) {
        if (baseResp.isSuccess()) {
            RespUploadPic.DataBean dataBean = baseResp.getData();
            if (dataBean != null) {
                String url = dataBean.getUrl();
                aDisPic = url;
                Glide.with(this).load(url).into(mImgAdd);
            }
        } else {
            StatusCodeUtils.isSuccess(this, baseResp);
        }
    }

    /**
     * Like getQrCodeFail, this shows no message and only passes the error code on.
     */
    @Override
    public void uploadFail(ErrorBody errorBody) {
        int code = 0;
        try {
            code = errorBody.getErrorCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TokenUpdate.GoActivity(code, mActivity, this, LoginActivity.class);
    }

    @Override
    public void commitSuccessp(RespProduct resp) {

    }

    @Override
    public void commitGetSuccess(RespProductCommit respProductCommit) {

    }

    @Override
    public void commitSuccess(RespProduct resp) {
    }

    /**
     * The refresh event is posted before closing because reFaceData reads this screen's fields.
     */
    @Override
    public void commitSuccess(RespException resp) {
        if (resp.isSuccess()) {
            showToast("上报成功!");
            reFaceData();
            finishSelf();
        } else {
            showToast(resp.getMsg());
        }
    }

    /**
     * Same handling as getBaseFail, for the report request.
     */
    @Override
    public void commitFail(ErrorBody errorBody) {
        int code = 0;
        showToast(errorBody.getMsg());
        try {
            code = errorBody.getErrorCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TokenUpdate.GoActivity(code, mActivity, this, LoginActivity.class);
    }

    @Override
    public void commitCancel(RespProduct resp) {
    }

    private String linkStr;

    @Override
    public void getBagDataListSuccess(RespDataBagLink respDataBagLink) {
    }

    @Override
    public void getBoxDataListSuccess(RespDataBoxLink respDataBoxLink) {
    }

    @Override
    public void getSubsetWasteSuccess(RespSubsetWasteData respSets) {
    }

    /**
     * Picks the event class by entry mode and the bag's link. linkStr outcheck_exception posts
     * RefaceEvent6. Otherwise intentLinkId 1, 2 and 3 post RefaceEvent, RefaceEvent5 and
     * RefaceEvent3, and any other id posts RefaceEvent4. The flag is true only for type 3. For
     * example, a bag with link 2 reported as type 3 posts RefaceEvent5 with its code, true and its
     * id.
     */
    private void reFaceData() {
        if (linkStr.equals("outcheck_exception")) {
            if (aType == 3) {
                EventBus.getDefault().post(new RefaceEvent6(code, true, abnoId));
            } else {
                EventBus.getDefault().post(new RefaceEvent6(code, false, abnoId));
            }
        } else {
            if (intentLinkId.equals("1")) {
                if (aType == 3) {
                    EventBus.getDefault().post(new RefaceEvent(code, true, abnoId));
                } else {
                    EventBus.getDefault().post(new RefaceEvent(code, false, abnoId));
                }
            } else if (intentLinkId.equals("2")) {
                if (aType == 3) {
                    EventBus.getDefault().post(new RefaceEvent5(code, true, abnoId));
                } else {
                    EventBus.getDefault().post(new RefaceEvent5(code, false, abnoId));
                }
            } else if (intentLinkId.equals("3")) {
                if (aType == 3) {
                    EventBus.getDefault().post(new RefaceEvent3(code, true, abnoId));
                } else {
                    EventBus.getDefault().post(new RefaceEvent3(code, false, abnoId));
                }
            } else {
                if (aType == 3) {
                    EventBus.getDefault().post(new RefaceEvent4(code, true, abnoId));
                } else {
                    EventBus.getDefault().post(new RefaceEvent4(code, false, abnoId));
                }
            }
        }
    }


    //接收recevier
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFaceEvent(RefaceEvent messageEvent) {
    }

    @Override
    public int getRootView() {
        return R.layout.activity_exception;
    }

    @Override
    public String initActionBar() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }


    //蓝牙连接、
    public void startBlue() {
        // 当前设备是否支持蓝牙低功耗
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Closes the screen when the device has no Bluetooth adapter; a disabled adapter triggers
        // the system enable request under request code 1.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            finish();
            return;
        }

        if (mBluetoothAdapter.isEnabled()) {

        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
            }
        }

        mDeviceName = getIntent().getStringExtra("DEVICE_NAME");
        // The scale address comes from the saved BLE_FU_RI_WEIGHT_MAC value, and the service is
        // bound before the address is checked, so it is bound even when no scale is saved.
        mDeviceAddress = PreferencesUtil.getStringByTemp(CommonData.BLE_FU_RI_WEIGHT_MAC);
        Intent gattServiceIntent = new Intent(this, BaseBluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        Log.e(TAG, "mDeviceName:" + mDeviceName + "  Mac:" + mDeviceAddress);
        // With no saved address, the method ends here and no GATT receiver is registered.
        if (mDeviceAddress != null && !mDeviceAddress.equals("")) {
            getConnectionInfo(mDeviceName, mDeviceAddress);

        } else {
            return;
        }

        // The list view is created in code and given the click listener held by the base class.
        mGattServicesList = new ExpandableListView(this);
        mGattServicesList.setOnChildClickListener(servicesListClickListner);
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        // A connect request is made here only when the service is already available; while
        // mBluetoothLeService is null, this call makes none.
        if (mBluetoothLeService != null) {
            final boolean result = mBluetoothLeService.connect(mDeviceAddress);
            Log.d(TAG, "Connect request result=" + result);
        }
    }

}
