/*
 * Entry screen where the user accepts the terms and picks a way to sign up or log in, and which
 * also sends a device activation request. onCreate binds the views, registers with EventBus,
 * tracks the agreement checkbox in agreed, and shows the app name and logo. It calls
 * activateDevice until a successful response has set isFirstActivate. onClick checks agreed before
 * each login route; when it is false, it shows AgreeTipsDialog, and confirming that dialog opens
 * the same screen directly. A LoginPhoneEvent hides the log-in text and stores a phone number that
 * the sex-selection route forwards as an extra.
 */
package com.cyvirex.date.ui.activity.register;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.cyvirex.date.R;
import com.cyvirex.date.config.ApiConfig;
import com.cyvirex.date.config.AppStatus;
import com.cyvirex.date.message.event.LoginPhoneEvent;
import com.cyvirex.date.model.entity.ActiveData;
import com.cyvirex.date.model.entity.ActivationFlowData;
import com.cyvirex.date.ui.activity.ZimSexSelectActivity;
import com.cyvirex.date.ui.activity.ZimTermsActivity;
import com.cyvirex.date.ui.app.ZimChatApplication;
import com.cyvirex.date.ui.dialog.AgreeTipsDialog;
import com.cyvirex.date.ui.dialog.SignInExpireDialog;
import com.cyvirex.date.utils.DeviceUtils;
import com.cyvirex.date.utils.SpUtils;
import com.cyvirex.date.utils.UserAgentUtils;
import com.cyvirex.date.utils.HttpClient;
import com.cyvirex.date.utils.UserUtils;
import com.cyvirex.date.utils.HttpCallback;
import com.cyvirex.date.utils.LogoUtils;
import com.cyvirex.date.utils.JsonUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.net.SocketException;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZimLoginSelectActivity extends AppCompatActivity {
    @BindView(R.id.login_select)
    CheckBox mCheckBox;
    @BindView(R.id.text_log_in)
    TextView mTextLogIn;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv)
    TextView tv;
    
    /** @brief 协议是否已同意 */
    private boolean agreed = false;
    /**
     * Replaced on every showAgreeTips call, so only the latest dialog is referenced.
     */
    private AgreeTipsDialog agreeTipsDialog;
    
    /**
     * Lets each login route supply what to open once the user confirms the agreement dialog.
     */
    interface AgreementCallback {
        void onAgreed();
    }

    /**
     * 显示默认协议提醒弹窗
     * @param callback 成功回调
     * 点击登录触发 */
    private void showAgreeTips(AgreementCallback callback) {
        // Confirming in the dialog runs the callback but does not set agreed or tick the checkbox,
        // so the next tap on a login route shows the dialog again.
        agreeTipsDialog = new AgreeTipsDialog(new Function0<kotlin.Unit>() {
            
            @Override
            public kotlin.Unit invoke() {
                callback.onAgreed();
                return null;
            }
        });
        
        agreeTipsDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 激活设备
     */
    private void activateDevice() {
        String path;
        // The endpoint chosen here also decides, through path, how onSuccess parses the response.
        if (!UserUtils.useDeviceActiveApi()){
            path="/api/activation/info/flow";
        }else{
            path="/api/device/active";
        }
        // Each value has an empty string appended, so a null from any source is sent as the text
        // null instead of failing. The oaid lookup returns an empty string when nothing is stored.
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("imei", AppStatus.imei + "");
            params.put("ipv6", UserUtils.getIpv6Address() + "");
            params.put("channel", "toutiao_qryjy");
            params.put("oaid", SpUtils.getString(this, "oaid", "") + "");
            params.put("androidid", DeviceUtils.getAndroidId(this) + "");
            params.put("ua", UserAgentUtils.getUserAgent(this) + "");
            params.put("mac", UserUtils.getMacAddress() + "");
            params.put("packName", ApiConfig.packageName + "");
        } catch (SocketException e) {
            // A SocketException while collecting these values is reported, and activation is
            // skipped: no request is sent.
            CrashReport.postCatchedException(e);
            return;
        }
        // The request goes to ApiConfig.baseUrl plus the chosen path. onFailure does nothing, so a
        // failed request leaves isFirstActivate unset and activation is tried again on the next
        // onCreate.
        HttpClient.getInstance().request(ApiConfig.baseUrl + path, params,
                new HttpCallback() {

                    @Override
                    public void onSuccess(String response) {
                        // The flag is set on any successful response, before any parsing. A body
                        // that is not JSON, or one with a nonzero code, therefore still stops
                        // further activation attempts.
                        SpUtils.putBoolean(ZimChatApplication.getInstance(), "isFirstActivate", true);
                        if (path.equals("/api/device/active")) {
                            // Only a JSON body is parsed. The activation id is stored under
                            // activeId.
                            if (JsonUtils.isJson(response)) {
                                ActiveData activeData = new Gson().fromJson(response, ActiveData.class);
                                SpUtils.put(ZimChatApplication.getInstance(), "activeId", activeData.getData());//保存激活ID
                            }
                        } else {
                            // The flow response is read with fastjson. Only when code is 0 is its
                            // data string decoded with Gson into ActivationFlowData.
                            if (response != null && response.length() > 0 && JsonUtils.isJson(response)) {
                                JSONObject jsonObject = JSON.parseObject(response);
                                if (jsonObject.getInteger("code") == 0) {
                                    ActivationFlowData activeData = new Gson().fromJson(jsonObject.getString("data"), ActivationFlowData.class);
                                    // An empty promotion channel or channel number leaves both the
                                    // in-memory value and the stored one unchanged. A non-empty
                                    // one updates both; for example, channelNo goes into
                                    // ApiConfig.channelNo and into the channelNo preference.
                                    if (!cn.trinea.android.common.util.StringUtils.isEmpty(activeData.getPromotionChannel())) {
                                        AppStatus.promotionChannel = activeData.getPromotionChannel();
                                        SpUtils.putString(ZimChatApplication.getInstance(), "promotionChannel", activeData.getPromotionChannel());
                                    }
                                    if (!cn.trinea.android.common.util.StringUtils.isEmpty(activeData.getChannelNo())) {
                                        ApiConfig.channelNo = activeData.getChannelNo();
                                        SpUtils.putString(ZimChatApplication.getInstance(), "channelNo", activeData.getChannelNo());
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                    }
                }
        );

    }

    /**
     * Returns true when either the GPS or the network location provider is enabled; both must be
     * off for it to return false.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }


    @OnClick({R.id.boy, R.id.girl, R.id.privacy, R.id.protocol, R.id.text_log_in, R.id.iv_phone,
            R.id.iv_login, R.id.PhoneLogin})
    public void onClick(View view) {
        final Intent intent;
        
        switch (view.getId()) {
            case R.id.PhoneLogin: {
                // PhoneLogin is the only route that also shows a toast before the dialog.
                if (!agreed) {
                    Toast.makeText(
                            this,
                            "请先勾选协议", Toast.LENGTH_SHORT)
                            .show();
                    showAgreeTips(new AgreementCallback() {
                        
                        @Override
                        public void onAgreed() {
                            Intent intent = new Intent(ZimLoginSelectActivity.this, RegisterInputPhoneActivity.class);
                            startActivity(intent);
                        }
                    });
                    return;
                }
                Intent phoneRegisterIntent = new Intent(this, RegisterInputPhoneActivity.class);
                phoneRegisterIntent.putExtra("isBinDing", false);
                startActivity(phoneRegisterIntent);
                break;
            }
            case R.id.iv_login: {
                if (!agreed) {
                    showAgreeTips(new AgreementCallback() {
                        
                        @Override
                        public void onAgreed() {
                            Intent intent = new Intent(ZimLoginSelectActivity.this, ZimSexSelectActivity.class);
                            // phone is read when the dialog is confirmed, so an event that arrives
                            // while the dialog is open is reflected in the extra.
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                        }
                    });
                    return;
                }
                
                intent = new Intent(this, ZimSexSelectActivity.class);
                // phone holds the empty string until a LoginPhoneEvent has arrived.
                intent.putExtra("phone",phone);
                startActivity(intent);
                break;
            }
            case R.id.iv_phone: {
                if (!agreed) {
                    showAgreeTips(new AgreementCallback() {
                        @Override
                        public void onAgreed() {
                            Intent intent = new Intent(ZimLoginSelectActivity.this, RegisterInputPhoneActivity.class);
                            intent.putExtra("isBinDing", false);
                            startActivity(intent);
                        }
                    });
                    return;
                }
                intent = new Intent(this, RegisterInputPhoneActivity.class);
                intent.putExtra("isBinDing", false);
                startActivity(intent);
                break;
            }
            // The two terms links open the same ZimTermsActivity and differ only in the isProtocol
            // string extra: no for the privacy link and yes for the protocol link.
            case R.id.privacy: {
                Intent privacyIntent = new Intent(ZimLoginSelectActivity.this, ZimTermsActivity.class);
                privacyIntent.putExtra("isProtocol", "no");
                startActivity(privacyIntent);
                break;
            }
            case R.id.protocol: {
                Intent protocolIntent = new Intent(ZimLoginSelectActivity.this, ZimTermsActivity.class);
                protocolIntent.putExtra("isProtocol", "yes");
                startActivity(protocolIntent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserUtils.initActivity(this);
        ZimChatApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_select_login);
        // Binding must follow setContentView and come before mCheckBox, tv and iv are used below.
        // The EventBus registration here pairs with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // isFirstStart is read and then set to true, so after the first run it stays true. The
        // stored ZimLoginSelectActivity flag is set on every creation.
        boolean isFirstStart = SpUtils.getBoolean(ZimChatApplication.getInstance(), "isFirstStart", false);
        SpUtils.putBoolean(ZimChatApplication.getInstance(), "ZimLoginSelectActivity", true);
        if (!isFirstStart) {
            SpUtils.putBoolean(ZimChatApplication.getInstance(), "isFirstStart", true);
        }

        // agreed mirrors the checkbox. It starts false, so every login route needs the box ticked
        // or the dialog confirmed.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        // appName comes from the application meta-data entry appName and stays empty when there is
        // no meta-data. If the package lookup fails, the title is still set but the logo image is
        // not.
        String appName = "";
        try {
            PackageManager packageManager = ZimChatApplication.getInstance().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ZimChatApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (null != metaData) {
                appName = metaData.getString("appName");
            }
            tv.setText(appName);
            iv.setImageResource(LogoUtils.getLogoResId());
        } catch (PackageManager.NameNotFoundException e) {
            tv.setText(appName);
        }
        if(!SpUtils.getBoolean(ZimChatApplication.getInstance(), "isFirstActivate", false)){
            //激活设备
            activateDevice();
        }
        String from = getIntent().getStringExtra("from");
        // Another screen can open this one with from set to signInExpires to show
        // SignInExpireDialog on top of it.
        if ("signInExpires".equals(from)) {
            SignInExpireDialog signInExpireDialog = new SignInExpireDialog();
            signInExpireDialog.show(getSupportFragmentManager(), "signInExpireDialog");
        }
    }

    @Override
    protected void onDestroy() {
        ZimChatApplication.getInstance().removeActivity(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(LoginPhoneEvent loginPhoneEvent) {
        // Runs on the main thread because it changes view visibility. After any LoginPhoneEvent,
        // the log-in text stays hidden.
        mTextLogIn.setVisibility(View.GONE);
        phone = loginPhoneEvent.getPhone();
    }

    public void weixin(View view) {
    }
    
    /**
     * Phone number forwarded to ZimSexSelectActivity. Only onGetMessage sets it.
     */
    private String phone="";
    
    /** 返回键时退到后台，而不是关闭页面 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            // Returning true consumes the back press, so the default handling that would finish
            // the activity never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
