/*
 * Shows the signed-in user's own profile page. Profile, follower and following counts, the sign-in
 * reward config and this week's sign-in records are fetched over HTTP on resume, and each response
 * is bound to ButterKnife-injected views on the UI thread. loadUserInfo starts loadFansAndCareNum
 * first, and loadSignGiftConfig always chains into loadSignWeek, so the reward string in AppStatus
 * is updated before the week grid is built. A switch mirrors the inverted "IS_OPEN_NO_HARASS"
 * preference, and the userToggled flag separates real taps, which open AntiHarassDialog, from
 * setChecked calls in code. A notice badge follows DynamicViewModel LiveData, and a receiver
 * registered between onCreateView and onDestroyView records a completed payment in preferences.
 */
package com.cyvirex.date.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvirex.date.R;
import com.cyvirex.date.config.ApiConfig;
import com.cyvirex.date.config.AppStatus;
import com.cyvirex.date.model.entity.DynamicLikeData;
import com.cyvirex.date.model.entity.FansCareNumData;
import com.cyvirex.date.model.entity.ZimSignWeekBean;
import com.cyvirex.date.model.entity.ZimSignWeekWrapper;
import com.cyvirex.date.model.entity.ZimUserBean;
import com.cyvirex.date.mvvm.viewmodel.DynamicViewModel;
import com.cyvirex.date.ui.activity.HideActivity;
import com.cyvirex.date.ui.activity.ShuMeiWebViewActivity;
import com.cyvirex.date.ui.activity.TaskCenterActivity;
import com.cyvirex.date.ui.activity.TopicActivity;
import com.cyvirex.date.ui.activity.ZimAlbumActivity;
import com.cyvirex.date.ui.activity.ZimChatHouseActivity;
import com.cyvirex.date.ui.activity.ZimCoinActivity;
import com.cyvirex.date.ui.activity.ZimDynamicListActivity;
import com.cyvirex.date.ui.activity.ZimEditInfoActivity;
import com.cyvirex.date.ui.activity.ZimIntimacyActivity;
import com.cyvirex.date.ui.activity.ZimMyCareActivity;
import com.cyvirex.date.ui.activity.ZimMyCareListActivity;
import com.cyvirex.date.ui.activity.ZimMyFansActivity;
import com.cyvirex.date.ui.activity.ZimSettingActivity;
import com.cyvirex.date.ui.activity.ZimSignInActivity;
import com.cyvirex.date.ui.activity.ZimTermsActivity;
import com.cyvirex.date.ui.activity.ZimVIPActivity;
import com.cyvirex.date.ui.activity.dynamic.DynamicListActivity;
import com.cyvirex.date.ui.adapter.ZimSignWeekAdapter;
import com.cyvirex.date.ui.app.ZimChatApplication;
import com.cyvirex.date.ui.dialog.AntiHarassDialog;
import com.cyvirex.date.ui.idcard.IDCardActivity;
import com.cyvirex.date.utils.HttpCallback;
import com.cyvirex.date.utils.HttpClient;
import com.cyvirex.date.utils.ImageLoader;
import com.cyvirex.date.utils.JsonUtils;
import com.cyvirex.date.utils.SpUtils;
import com.cyvirex.date.utils.UserUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * 我的界面
 */
public class ZimNavMyFragment extends Fragment {
    /**
     * The views below are injected by ButterKnife.bind in onCreateView from
     * fragment_navigation_user_news, so they stay null until that call has run.
     */
    @BindView(R.id.userid)
    TextView tvUserId;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.signRecyclerView)
    RecyclerView signRecyclerView;
    @BindView(R.id.tvSignState)
    TextView tvSignState;

    @BindView(R.id.tvFansNum)
    TextView tvFansNum;
    @BindView(R.id.tvCareNum)
    TextView tvCareNum;
    @BindView(R.id.tvFansAddNum)
    TextView tvFansAddNum;
    @BindView(R.id.tvCareAddNum)
    TextView tvCareAddNum;

    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.corn_num)
    TextView corn_num;
    @BindView(R.id.vip_view)
    LinearLayout vip_view;
    @BindView(R.id.realname_view)
    LinearLayout realname_view;
    @BindView(R.id.renwu_view)
    LinearLayout renwu_view;
    @BindView(R.id.copy)
    TextView mCopy;
    @BindView(R.id.sign_in)
    TextView sign_in;
    @BindView(R.id.work_layout)
    LinearLayout work_layout;
    @BindView(R.id.switch_btn)
    ImageView switch_btn;
    @BindView(R.id.switch_btn_1)
    ImageView switch_btn_1;
    @BindView(R.id.coin_view)
    LinearLayout coin_view;
    /**
     * Checked means anti-harassment is off: onCreateView and onResume set it to the negation of
     * the stored "IS_OPEN_NO_HARASS" flag.
     */
    @BindView(R.id.switch_anchor_recommend)
    SwitchCompat swAnchorRecommend;
    /**
     * Badge for the notice count from DynamicViewModel; it is hidden when the list is empty and
     * capped at the text "99+".
     */
    @BindView(R.id.tv_notice_count)
    TextView tvNoticeCount;
    /**
     * Created lazily by observeNotices or onResume and scoped to this fragment, so both paths
     * share one instance.
     */
    private DynamicViewModel viewModel;
    @BindView(R.id.llvivoIndividualizationSwitch)
    LinearLayout llvivoIndividualizationSwitch;
    private PayReceiver payReceiver;//接收支付的回调广播
    /**
     * Stays null until the first /api/user/info response parses; the click handlers check it
     * before copying profile fields into extras.
     */
    private ZimUserBean userBean = null;//用户信息bean
    private ZimSignWeekAdapter signAdapter;
    /**
     * Copied from userBean in bindUserInfo and passed to ZimCoinActivity; it is 0 before the
     * profile has loaded.
     */
    private int coinCount = 0;
    /**
     * phone and imei are filled from the profile response and passed to ZimSettingActivity; both
     * stay "" until then.
     */
    private String phone = "";//手机号
    /**
     * Host activity cached in onAttach and onResume; HTTP callbacks use it to post to the UI
     * thread, and the sign adapter uses it as context.
     */
    private Activity activity;
    private String imei = "";// imei码
    /**
     * fansAddNum and careAddNum hold the difference between the latest server counts and the
     * counts stored after the previous load.
     */
    private int fansAddNum = 0;//新增的粉丝数
    private int careAddNum = 0;//新增的关注数
    /**
     * 是否由用户主动触发开关（区分代码 setChecked() 与真实点击）
     */
    private boolean userToggled = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after
     * process death or configuration changes.
     */
    public ZimNavMyFragment() {
    }

    /**
     * 防骚扰弹窗 - 取消回调
     */
    public Unit cancelHarassDialog() {
        // Cancelling the dialog turns anti-harassment on both on the server and in the stored
        // flag, and leaves the switch unchecked; it returns null to satisfy the Kotlin Unit return
        // type.
        enableAntiHarass();
        return null;
    }

    /**
     * 防骚扰弹窗 - 确认回调
     */
    public Unit confirmHarassDialog() {
        // Re-checking the switch fires onHarassSwitchChanged with isChecked true, which calls the
        // close endpoint and stores false, so confirming undoes the user's tap.
        restoreRecommendSwitch();
        return null;
    }

    /**
     * 加载签到数据
     */
    private void loadSignWeek() {
        // The user id comes from preferences; if none is stored, an empty id is still sent to the
        // weekly endpoint.
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        HttpClient.getInstance().post(ApiConfig.baseUrl + "/api/sign/list/weekly", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                List<ZimSignWeekWrapper> data = null;
                // data is parsed only from valid JSON with code 0 and a non-empty "data"; any
                // other response leaves it null, and the grid then shows no signed days.
                if (result != null && result.length() > 0 && JsonUtils.isValidJson(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    int code = jsonObject.getInteger("code");
                    String dataStr = jsonObject.getString("data");

                    if (code == 0 && !TextUtils.isEmpty(dataStr)) {
                        try {
                            // A TypeToken keeps the generic element type for Gson; a parse error
                            // is printed and leaves data null instead of failing the callback.
                            data = new Gson().fromJson(dataStr, new TypeToken<List<ZimSignWeekWrapper>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The refresh is skipped once the fragment has no activity; refreshSignWeek also
                // checks isAdded on its own, which covers the failure path below.
                if (getActivity() != null) {
                    refreshSignWeek(data);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A network failure still renders the grid, using the default rewards and zero
                // signed days.
                refreshSignWeek(null);
            }
        });
    }

    /**
     * 观察通知数量
     * 通过 DynamicViewModel 的 LiveData 监听通知数据变化，更新红点
     */
    private void observeNotices() {
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a new onCreateView can observe again without stacking observers.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(DynamicViewModel.class);
        }
        viewModel.getNoticeData().observe(getViewLifecycleOwner(), like -> {
            // 收到通知列表变化，更新角标数量
            updateNoticeCount(like);
        });
    }

    /**
     * 更新通知数量显示
     *
     * @param like 动态点赞或通知数据模型
     */
    private void updateNoticeCount(DynamicLikeData like) {
        // 防止 Fragment 已销毁却仍回调的情况，避免异常
        if (!isAdded()) return;

        // Only the list size is shown. For example, 5 items show "5" and 120 items show "99+".
        List<?> list = like.getData();
        if (list == null || list.isEmpty()) {
            // 没有通知，隐藏角标
            tvNoticeCount.setVisibility(View.GONE);
        } else {
            // 有通知，显示角标并更新数量
            tvNoticeCount.setVisibility(View.VISIBLE);
            if (list.size() > 99) {
                // 数量超过 99，按 99+ 显示
                tvNoticeCount.setText("99+");
            } else {
                // 普通数量直接显示
                tvNoticeCount.setText(list.size() + "");
            }
        }
    }

    /**
     * 按签到记录刷新本周签到列表和今日签到状态
     *
     * @param signWeekList 本周已签到的记录，可为空
     */
    private void bindSignWeek(List<ZimSignWeekWrapper> signWeekList) {
        // 获取每天的签到奖励
        String[] signGiftNumber = null;
        // The config is a comma-separated string of seven daily rewards. Anything that does not
        // split into exactly seven parts, such as "1,2,3", falls back to the defaults 1 to 7.
        if (!TextUtils.isEmpty(AppStatus.signGiftNumber)) {
            signGiftNumber = AppStatus.signGiftNumber.split(",");
        }
        // 校验签到奖励数据是否正确，不正确则使用默认值
        if (signGiftNumber == null || signGiftNumber.length != 7) {
            signGiftNumber = new String[]{"1", "2", "3", "4", "5", "6", "7"};
        }

        List<ZimSignWeekBean> list = new ArrayList<>();
        // 已签到次数
        int signedCount = 0;
        if (signWeekList != null && signWeekList.size() > 0) {
            signedCount = signWeekList.size();
        }
        // 下一个待签到的天数(1 ~ 7)
        int signDay = signedCount % 7 + 1;
        for (int i = 1; i < 8; i++) {
            ZimSignWeekBean bean = new ZimSignWeekBean();
            if (i == signDay) {
                bean.setTomorrow(true);
            } else {
                bean.setTomorrow(false);
            }
            bean.setDay("第" + i + "天");
            bean.setDiamond(signGiftNumber[i - 1]);
            // Days 1 through signedCount are marked signed. With 3 records, days 1 to 3 are
            // marked; with 7 or more, every day is marked.
            if (signedCount == 0 || i > signedCount) {
                bean.setState(false);
            } else {
                bean.setState(true);
            }
            list.add(bean);
        }

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so todayIndex is 0 for Sunday and 1
        // for Monday. Today counts as signed only if some record's signDay equals this number.
        int todayIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        boolean todaySigned = false;
        if (signWeekList != null && signWeekList.size() > 0) {
            for (int i = 0; i < signWeekList.size(); i++) {
                if (todayIndex == signWeekList.get(i).getSignDay()) {
                    todaySigned = true;
                    break;
                }
            }
        }
        // The sign button's text, text colour and background switch together between the signed
        // grey style and the unsigned pink style.
        tvSignState.setText(todaySigned ? "已签到" : "签到");
        tvSignState.setTextColor(ColorUtils.getColor(todaySigned ? R.color.b7b7b7 : R.color.white));

        tvSignState.setBackgroundResource(todaySigned ? R.drawable.shape_eeeeee_radian_14dp : R.drawable.shape_ff56aa_radian_14dp);

        // 加载列表
        if (signAdapter == null || signRecyclerView.getAdapter() == null) {
            // The adapter and its 7-column grid are created once per fragment view. Later
            // refreshes only replace the data.
            signAdapter = new ZimSignWeekAdapter(activity, list);
            signRecyclerView.setLayoutManager(new GridLayoutManager(activity, 7));
            signRecyclerView.setAdapter(signAdapter);
        } else {
            // Later refreshes pass the new seven-item list to the existing adapter and keep the
            // layout manager.
            signAdapter.setNewData(list);
        }

    }

    /**
     * Unchecking by tap opens the dialog, and the switch stays off until a dialog callback acts on
     * it. Unchecking from code enables anti-harassment directly. Checking from either source
     * disables it and stores false.
     */
    private void onHarassSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // 防骚扰开关改变
        if (!isChecked) {
            // 开关关闭时
            if (userToggled) {
                // 用户手动操作，打开弹窗
                showHarassDialog();
            } else {
                // 代码同步，不需要弹窗，直接开启防骚扰
                setHarassment(false);
                SpUtils.putBoolean(this.getContext(), "IS_OPEN_NO_HARASS", true);
            }
        } else {
            // 开关打开时，关闭防骚扰
            setHarassment(true);
            SpUtils.putBoolean(this.getContext(), "IS_OPEN_NO_HARASS", false);
        }
        // Reset to true after every change, so only the one setChecked wrapped by onResume's false
        // window is treated as code-driven.
        userToggled = true;
    }

    /**
     * 开启防骚扰并保存到本地
     */
    private Unit enableAntiHarass() {
        // Passing false selects the enable endpoint; the flag is stored without waiting for the
        // server reply.
        setHarassment(false);
        SpUtils.putBoolean(this.getContext(), "IS_OPEN_NO_HARASS", true);
        return null;
    }

    /**
     * 把推荐开关恢复为打开状态
     */
    private Unit restoreRecommendSwitch() {
        // Because userToggled is true here, this goes through the checked branch of
        // onHarassSwitchChanged.
        swAnchorRecommend.setChecked(true);
        return null;
    }

    /**
     * The arguments Bundle is empty; nothing in this fragment reads arguments.
     */
    public static ZimNavMyFragment newInstance() {
        ZimNavMyFragment fragment = new ZimNavMyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 展示防骚扰提醒弹窗
     */
    private void showHarassDialog() {
        // 实例化防骚扰弹窗
        AntiHarassDialog dialog = new AntiHarassDialog();
        // Both callbacks receive this fragment so that the dialog's buttons can reach
        // cancelHarassDialog and confirmHarassDialog; the dialog is shown with an empty tag.
        dialog.setCancelCallback(new HarassCancelCallback(this));
        dialog.setConfirmCallback(new HarassConfirmCallback(this));

        // 显示
        dialog.show(this.getParentFragmentManager(), "");
    }

    /**
     * 设置防骚扰功能
     *
     * @param isEnable true 时请求关闭防骚扰接口，false 时请求开启防骚扰接口
     */
    private void setHarassment(Boolean isEnable) {
        // true selects the close endpoint and false the enable endpoint, so a checked switch maps
        // to setHarassment(true). Both callbacks ignore the reply, so the local flag is never
        // rolled back.
        String url = isEnable ? ApiConfig.baseUrl + "/api/user/close/anti/harassment" : ApiConfig.baseUrl + "/api/user/enable/anti/harassment";

        String userId = SpUtils.getString(activity, "userid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);

        HttpClient.getInstance().post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * Fetches the daily reward list with fixed channel and code parameters. A non-empty "data"
     * replaces the shared AppStatus.signGiftNumber, and both success and failure then call
     * loadSignWeek.
     */
    private void loadSignGiftConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", "toutiao_qryjy");
        params.put("code", "signGiftNumber");
        HttpClient.getInstance().post(ApiConfig.baseUrl + "/api/paramConfigV2/getParamConfigValue", params, new HttpCallback() {
            @Override
            public void onFailure(String errorMsg) {
                loadSignWeek();
            }

            @Override
            public void onSuccess(String result) {
                if (result != null && result.length() > 0 && JsonUtils.isValidJson(result)) {
                    JSONObject obj = JSON.parseObject(result);
                    String data = obj.getString("data");

                    if (!TextUtils.isEmpty(data)) {
                        AppStatus.signGiftNumber = data;
                    }
                }
                loadSignWeek();
            }
        });
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        // The counts request starts before the user-id check here; that method repeats the check
        // and returns early on its own.
        loadFansAndCareNum();
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        if (userId == null || userId.length() == 0) return;

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        HttpClient.getInstance().post(ApiConfig.baseUrl + "/api/user/info", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (result != null && result.length() > 0 && JsonUtils.isValidJson(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);

                    String dataStr = jsonObject.getString("data");
                    if (dataStr != null) {
                        // Caches the avatar, name and phone in preferences. "intentBinding" is set
                        // only when the phone is non-empty and is never cleared here.
                        userBean = JSON.parseObject(dataStr, ZimUserBean.class);
                        phone = userBean.getPhone();
                        SpUtils.putString(ZimChatApplication.getInstance(), "avatar", userBean.getPhoto());
                        SpUtils.putString(ZimChatApplication.getInstance(), "name", userBean.getNickName());
                        if (!TextUtils.isEmpty(phone)) {
                            SpUtils.putBoolean(ZimChatApplication.getInstance(), "intentBinding", true);
                        }
                        SpUtils.putString(ZimChatApplication.getInstance(), "phone", userBean.getPhone());
                        imei = userBean.getImei();
                    }
                }

                // The bind step runs even when parsing was skipped, in which case it shows
                // whatever userBean held from an earlier load.
                if (activity != null) {
                    activity.runOnUiThread(() -> bindUserInfo());
                }
            }

            private void bindUserInfo() {
                if (userBean != null) {
                    tvUserId.setText("ID:" + userBean.getUserid());
                    nickName.setText(userBean.getNickName());
                    // Shows the coin balance and stores it. "isNeedPush" is written as "YES" only
                    // when the balance is above 0 and is never reset to another value here.
                    String coinText = "（钻石余额：" + userBean.getCoin() + "）";
                    corn_num.setText(coinText);
                    SpUtils.putInt(ZimChatApplication.getInstance(), "coin", userBean.getCoin());
                    SpUtils.putString(ZimChatApplication.getInstance(), "photoUrl", userBean.getPhoto());
                    coinCount = userBean.getCoin();
                    if (coinCount > 0) {
                        SpUtils.putString(ZimChatApplication.getInstance(), "isNeedPush", "YES");
                    }

                    // The whole "user" preferences file is cleared before "userphoto" is written,
                    // so any other keys in that file are dropped each time.
                    if (isAdded() && userBean.getPhoto() != null) {
                        //把自己的头像保存到sharePreferences
                        SharedPreferences userPreferences = ZimChatApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
                        userPreferences.edit().clear().putString("userphoto", userBean.getPhoto()).apply();
                        // The image load needs a context and is skipped once the fragment is
                        // detached.
                        if (getContext() == null) return;
                        ImageLoader.load(getContext(), userBean.getPhoto(), photo);
                    }
                }

            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * 刷新签到信息
     */
    public void refreshSignWeek(final List<ZimSignWeekWrapper> signWeekList) {
        // The isAdded check runs on the calling thread, and the binding itself is posted to the UI
        // thread. Only exceptions thrown before posting reach the catch, which reports them to the
        // crash reporter.
        try {
            if (!isAdded()) return;

            ThreadUtils.runOnUiThread(() -> {
                bindSignWeek(signWeekList);
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host activity only the first time, so a later attach keeps the first
        // reference.
        if (getActivity() != null && activity == null) {
            activity = getActivity();
        }
    }

    /**
     * Every listed view is routed to this handler, which switches on the view id; ids without a
     * matching case fall to default and do nothing.
     */
    @OnClick({R.id.vip_view, R.id.coin_view, R.id.myquestion_view, R.id.myprefile_view, R.id.photo,
            R.id.setting_view, R.id.photo_view, R.id.dongtai_view, R.id.sign_in, R.id.yinshen_view,
            R.id.yinshen_view_1, R.id.renwu_view, R.id.ll_tip, R.id.ll_prohibit, R.id.ll_tip2,
            R.id.tv_Intimacy, R.id.ll_dynamic, 2131297162, R.id.ll_chat_house, R.id.copy, R.id.realname_view,
            R.id.work_layout, 2131296882, R.id.fans, R.id.care, R.id.tv_hide, 2131297158})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.realname_view:
                //实名认证
                startActivity(new Intent(getContext(), IDCardActivity.class));
                break;
            case R.id.coin_view:
                //钻石明细
                Intent coinIntent = new Intent(getContext(), ZimCoinActivity.class);
                // The balance passed here is 0 until loadUserInfo has bound the profile.
                coinIntent.putExtra("coin", coinCount);
                startActivity(coinIntent);
                break;
            case R.id.tv_hide:
                // 隐身模式
                startActivity(new Intent(getContext(), HideActivity.class));
                break;
            case R.id.vip_view:
                //vip
                Intent intent = new Intent(getContext(), ZimVIPActivity.class);
                // Without a loaded profile, the VIP screen opens with no photo or name extras.
                if (userBean != null) {
                    intent.putExtra("photo", userBean.getPhoto());
                    intent.putExtra("name", userBean.getNickName());
                }
                startActivity(intent);
                break;
            case R.id.photo_view:
                //管理相册
                startActivity(new Intent(getContext(), ZimAlbumActivity.class));
                break;
            case R.id.myprefile_view:
            case R.id.photo:
                //个人信息
                Intent editInfoIntent = new Intent(getContext(), ZimEditInfoActivity.class);
                // Numeric profile fields are sent as strings by appending "", while sex, address,
                // label and emotionState keep their own types.
                if (userBean != null) {
                    editInfoIntent.putExtra("photo", userBean.getPhoto());
                    editInfoIntent.putExtra("name", userBean.getNickName());
                    editInfoIntent.putExtra("sex", userBean.getSex());
                    editInfoIntent.putExtra("userid", userBean.getUserid() + "");
                    editInfoIntent.putExtra("height", userBean.getHeight() + "");
                    editInfoIntent.putExtra("weight", userBean.getWeight() + "");
                    editInfoIntent.putExtra("address", userBean.getAddress());
                    editInfoIntent.putExtra("label", userBean.getLabel());
                    editInfoIntent.putExtra("emotionState", userBean.getEmotionState());
                    editInfoIntent.putExtra("age", userBean.getAge() + "");
                }
                startActivity(editInfoIntent);
                break;
            case R.id.myquestion_view:
                //我的关注
                startActivity(new Intent(getContext(), ZimMyCareActivity.class));
                break;
            case R.id.ll_tip:
                //打开防诈指南
                Intent tip = new Intent(getActivity(), ShuMeiWebViewActivity.class);
                tip.putExtra("title", "防骗指南");
                tip.putExtra("url", "file:///android_asset/tip.html");
                // These document screens are started on the host activity directly, loading
                // bundled asset pages by URL.
                getActivity().startActivity(tip);
                break;
            case R.id.ll_dynamic:
                //我的动态
                Intent dynamicIntent = new Intent(getActivity(), DynamicListActivity.class);
                dynamicIntent.putExtra("userId", UserUtils.getUserId());
                startActivity(dynamicIntent);
                break;
            case R.id.dongtai_view:
                //社区动态
                startActivity(new Intent(getContext(), ZimDynamicListActivity.class));
                break;
            case R.id.ll_tip2:
                //话题
                startActivity(new Intent(getActivity(), TopicActivity.class));
                break;
            case R.id.ll_prohibit:
                //禁止条例
                Intent prohibit = new Intent(getActivity(), ShuMeiWebViewActivity.class);
                prohibit.putExtra("title", "禁止条例");
                prohibit.putExtra("url", "file:///android_asset/p.html");
                getActivity().startActivity(prohibit);
                break;
            case R.id.yinshen_view:
                //切换开关图标
                Drawable.ConstantState states = switch_btn.getBackground().getConstantState();
                Drawable.ConstantState states1 = getResources().getDrawable(R.drawable.icon_settings_on).getConstantState();
                if (states.equals(states1)) {
                    switch_btn.setBackgroundResource(R.drawable.icon_settings_off);
                } else {
                    switch_btn.setBackgroundResource(R.drawable.icon_settings_on);
                }
                break;
            case R.id.yinshen_view_1:
                // The same icon toggle as above, applied to the second switch image.
                Drawable.ConstantState states_1 = switch_btn_1.getBackground().getConstantState();
                Drawable.ConstantState states1_1 = getResources().getDrawable(R.drawable.icon_settings_on).getConstantState();
                if (states_1.equals(states1_1)) {
                    switch_btn_1.setBackgroundResource(R.drawable.icon_settings_off);
                } else {
                    switch_btn_1.setBackgroundResource(R.drawable.icon_settings_on);
                }
                break;

            case R.id.work_layout:
                //任务中心
                startActivity(new Intent(getContext(), TaskCenterActivity.class));
                break;

            case R.id.fans:
                //我的粉丝
                Intent fansIntent = new Intent(getActivity(), ZimMyFansActivity.class);
                // The new-fans count goes to the fans list under "add_fans_num"; the care list
                // below reuses the same key for careAddNum.
                fansIntent.putExtra("add_fans_num", fansAddNum);
                getActivity().startActivity(fansIntent);

                break;

            case R.id.sign_in:
                //签到
                startActivity(new Intent(getContext(), ZimSignInActivity.class));

                break;
            case R.id.care:
                //我的关注列表
                Intent careIntent = new Intent(getActivity(), ZimMyCareListActivity.class);
                careIntent.putExtra("add_fans_num", careAddNum);
                getActivity().startActivity(careIntent);

                break;
            case R.id.ll_chat_house:
                //聊天小屋
                startActivity(new Intent(getContext(), ZimChatHouseActivity.class));
                break;
            case R.id.setting_view:
                Intent settingIntent = new Intent(getContext(), ZimSettingActivity.class);
                // phone and imei are empty strings if the profile has not loaded yet.
                settingIntent.putExtra("phone", phone);
                settingIntent.putExtra("imei", imei);

                startActivity(settingIntent);
                break;
            case R.id.renwu_view:
                Intent termsIntent = new Intent(getContext(), ZimTermsActivity.class);
                // "kefu" selects which page ZimTermsActivity shows through its "isProtocol" extra.
                termsIntent.putExtra("isProtocol", "kefu");
                startActivity(termsIntent);
                break;
            case R.id.tv_Intimacy:
                //亲密值
                startActivity(new Intent(getContext(), ZimIntimacyActivity.class));
                break;
            case R.id.copy:
                //复制用户id
                UserUtils.copyToClipboard(SpUtils.getString(ZimChatApplication.getInstance(), "userid", ""), getContext());
                Toast.makeText(getContext(), "已复制到剪贴板!", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before the receiver, visibility and switch setup below, because they
        // all use injected views.
        View view = inflater.inflate(R.layout.fragment_navigation_user_news, container, false);
        ButterKnife.bind(this, view);
        payReceiver = new PayReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay.reportsucc");
        // The receiver is registered on the application context and is not exported, so broadcasts
        // from other apps do not reach it. A new receiver is registered on each onCreateView and
        // unregistered in onDestroyView.
        ContextCompat.registerReceiver(getActivity().getApplicationContext(), payReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // The coin row is shown only when the stored "coin.show" value is exactly "on"; a missing
        // value defaults to "off" and hides it.
        String coinShowConfig = SpUtils.getString(ZimChatApplication.getInstance(), "coin.show", "off");
        if (coinShowConfig.equals("on")) {
            coin_view.setVisibility(View.VISIBLE);
        } else {
            coin_view.setVisibility(View.GONE);
        }
        observeNotices();

        // 先从本地取值回显，再监听开关变化
        swAnchorRecommend.setChecked(!SpUtils.getBoolean(this.getContext(), "IS_OPEN_NO_HARASS", false));
        swAnchorRecommend.setOnCheckedChangeListener((compoundButton, b) -> onHarassSwitchChanged(compoundButton, b));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each view instance registers and
        // releases exactly one receiver.
        getActivity().getApplicationContext().unregisterReceiver(payReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The static firstLoad flag makes the first resume in the process load the profile; later
        // resumes reload it only while ApiConfig.refreshFlag equals 5.
        if (!ApiConfig.firstLoad) {
            loadUserInfo();
            ApiConfig.firstLoad = true;
        } else {
            if (ApiConfig.refreshFlag == 5) {
                loadUserInfo();
            }
        }

        // resume 时重新回显本地状态，但不应拉起弹窗
        userToggled = false;
        // If the stored flag differs from the switch, the listener takes the code-driven branch:
        // unchecking re-enables anti-harassment and stores true, while checking disables it.
        swAnchorRecommend.setChecked(!SpUtils.getBoolean(this.getContext(), "IS_OPEN_NO_HARASS", false));
        userToggled = true;

        // Sign-in config and weekly records are refetched on every resume, so sign-ins made in
        // ZimSignInActivity appear on return.
        loadSignGiftConfig();
        if (getActivity() != null && activity == null) {
            activity = getActivity();
        }
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(DynamicViewModel.class);
        }
        viewModel.loadNoticeData(); // 每次进入页面刷新一次通知数
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes notices when the page becomes visible, but only once onCreateView or onResume
        // has created the view model.
        if (isVisibleToUser && viewModel != null) {
            viewModel.loadNoticeData();
        }
    }

    /**
     * 加载关注和粉丝数量
     */
    public void loadFansAndCareNum() {
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        // Without a stored user id, no counts request is made and the count views keep their
        // previous text.
        if (userId == null || userId.length() == 0) return;

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        HttpClient.getInstance().post(ApiConfig.baseUrl + "/api/get/attention/and/fans/num", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (result != null && result.length() > 0 && JsonUtils.isValidJson(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);

                    String dataStr = jsonObject.getString("data");
                    // Counts are applied only for code 0 with a non-null "data", and only when a
                    // cached activity is available to post to.
                    int responseCode = jsonObject.getInteger("code");
                    if (dataStr != null && responseCode == 0) {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The data is parsed on the UI thread right before it is
                                    // bound.
                                    FansCareNumData bean = JSON.parseObject(dataStr, FansCareNumData.class);

                                    int attentionNum = bean.getAttentionNum();
                                    int fansNum = bean.getFansNum();

                                    tvFansNum.setText(fansNum + "");
                                    tvCareNum.setText(attentionNum + "");

                                    // Defaulting the stored value to the current count makes the
                                    // first load show no badge. Stored 10 and now 13 shows "+3";
                                    // now 8 gives -2 and the badge is hidden.
                                    fansAddNum = fansNum - SpUtils.getInt(ZimChatApplication.getInstance(), "fans_num", fansNum);
                                    careAddNum = attentionNum - SpUtils.getInt(ZimChatApplication.getInstance(), "care_num", attentionNum);

                                    if (fansAddNum > 0) {
                                        tvFansAddNum.setText("+" + fansAddNum);
                                        tvFansAddNum.setVisibility(View.VISIBLE);
                                    } else {
                                        tvFansAddNum.setVisibility(View.GONE);
                                    }

                                    if (careAddNum > 0) {
                                        tvCareAddNum.setVisibility(View.VISIBLE);
                                        tvCareAddNum.setText("+" + careAddNum);
                                    } else {
                                        tvCareAddNum.setVisibility(View.GONE);
                                    }

                                    // The new counts overwrite the stored ones, so each increase
                                    // shows once and the next load compares against these values.
                                    SpUtils.putInt(ZimChatApplication.getInstance(), "fans_num", fansNum);
                                    SpUtils.putInt(ZimChatApplication.getInstance(), "care_num", attentionNum);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * 接收支付的回调广播
     */
    public class PayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only the "pay.reportsucc" action is handled, and "isRecharge" is set to 1 only while
            // the fragment is attached to an activity.
            if (action.equals("pay.reportsucc")) {
                if (getActivity() != null) {
                    SpUtils.putInt(ZimChatApplication.getInstance(), "isRecharge", 1);
                }
            }
        }
    }

}
