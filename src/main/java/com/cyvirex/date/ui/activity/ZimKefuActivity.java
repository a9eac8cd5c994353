/*
 * Support chat screen that polls the server every five seconds for the page in currentPage (1), up
 * to 25 messages, and shows them behind a local welcome entry in a vertical list. Sending posts
 * the typed text and, on a "success" reply, reloads with a scroll to the bottom; polled loads do
 * not scroll. A draw listener records the list height and, through a delayed handler message,
 * scrolls to the last message whenever that height has changed. Polling starts in onCreate, and
 * its timer is cancelled in onDestroy.
 */
package com.cyvirex.date.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qry.date.R;
import com.cyvirex.date.common.ui.ScreenUtils;
import com.cyvirex.date.config.ApiConfig;
import com.cyvirex.date.ui.adapter.ZimKefuAdapter;
import com.cyvirex.date.ui.app.ZimChatApplication;
import com.cyvirex.date.ui.entity.ZimKefuMsg;
import com.cyvirex.date.utils.HttpCallback;
import com.cyvirex.date.utils.HttpClient;
import com.cyvirex.date.utils.JsonUtils;
import com.cyvirex.date.utils.SpUtils;
import com.cyvirex.date.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZimKefuActivity extends AppCompatActivity{

    @BindView(com.cyvirex.date.R.id.kefu_list)
    RecyclerView mRv;

    @BindView(R.id.bar_edit_text)
    EditText mEditText;
    @BindView(com.cyvirex.date.R.id.bar_btn_send)
    Button mSend;

    /**
     * Passed to ScreenUtils.hideKeyboardOnTouchOutside on every touch; filled with the edit text
     * and the send button in initView.
     */
    private List<View> inputViews = new ArrayList<>();

    private String avatarUrl;
    private String currentUserId;
    /**
     * listHeight is written on each draw and compared with lastListHeight in scrollHandler. A
     * scroll happens only when the two differ.
     */
    private int listHeight;
    private int lastListHeight;
    private int currentPage = 1;
    /**
     * Package-visible so ApplyKefuMessagesTask can rebuild it; index 0 holds the welcome entry.
     */
    List<ZimKefuMsg.DataBean> messages = new ArrayList<>();
    ZimKefuAdapter adapter;

    private Timer pollTimer;
    /**
     * Public and static so ApplyKefuMessagesTask can reinsert the same welcome text after each
     * refresh.
     */
    public static String welcomeMessage = "您好,有什么可以帮您";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserUtils.initWindow(this);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setTheme(com.cyvirex.date.R.style.mychat);
        setContentView(com.cyvirex.date.R.layout.activity_kefu);
        ButterKnife.bind(this);
        // Stores 0 under "kefu_message" each time the screen is created.
        SpUtils.putInt(this, "kefu_message", 0);

        initView();
        startPolling();
    }

    private List<View> getInputViews() {
        return inputViews;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further polls; setting the field to null makes a later call skip this
        // block.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    private void startPolling() {
        pollTimer = new Timer();
        //每5秒轮询一次
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadMessages(false);
            }
        }, 0, 1000 * 5);
    }

    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // The height comparison stops repeated draws from scrolling again when nothing
            // changed. Returning false lets the Handler's own handleMessage run as well.
            if (listHeight != lastListHeight){
                mRv.scrollToPosition(messages.size()-1);
                lastListHeight = listHeight;
            }
            return false;
        }
    });

    private void initView() {
        currentUserId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        avatarUrl = SpUtils.getString(ZimChatApplication.getInstance(), "photoUrl", "");
        inputViews.add(mEditText);
        inputViews.add(mSend);
        //插入前置客服消息
        messages.add(0,new ZimKefuMsg.DataBean("http://images.example/initAvatar_20201028183015931.png", welcomeMessage, "kefu"));
        adapter = new ZimKefuAdapter(messages,avatarUrl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(adapter);
        // This fires on every draw, so many delayed messages can queue up; scrollHandler acts only
        // when the height changed.
        mRv.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                if (messages.size()>0) {
                    listHeight = mRv.getHeight();
                    scrollHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        });
    }

    public void loadMessages(boolean isScroll) {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("userid", currentUserId);
        hashmap.put("page", "" + currentPage);
        // Always requests currentPage with 25 messages per page. The scroll flag travels to
        // KefuMessagesCallback.
        hashmap.put("pageSize", "25");
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/kefu/get", hashmap, new KefuMessagesCallback(ZimKefuActivity.this, isScroll));
    }


    public void sendMessage(String msg, String sendFrom,String userId) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Empty text returns before this point. Otherwise the input is cleared before the request,
        // so the typed text is gone even if the send fails.
        mEditText.setText("");
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("userid", userId);
        hashmap.put("content", msg);
        hashmap.put("type", "text");
        hashmap.put("sendFrom", sendFrom);

        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/kefu/send", hashmap, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (!JsonUtils.isJson(data)) {
                    return;
                }
                JSONObject json = JSON.parseObject(data);
                String msg = (String) json.get("msg");
                // Only a msg equal to "success" triggers a reload with scrolling; other replies
                // and failures do nothing.
                if (msg.equals("success")){
                    //更新列表
                    loadMessages(true);
                }
            }

            @Override
            public void onFailure(String data) {
            }
        });
    }

    /*处理editText隐藏软键盘*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs on every touch before normal dispatch, so the event still reaches its target.
        ScreenUtils.hideKeyboardOnTouchOutside(this, event, getInputViews());
        return super.dispatchTouchEvent(event);
    }

    @OnClick({R.id.back,com.cyvirex.date.R.id.bar_btn_send,R.id.bar_edit_text})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case com.cyvirex.date.R.id.bar_btn_send:
                sendMessage(mEditText.getText().toString(),"user",currentUserId);
                break;
            case R.id.bar_edit_text:
                // Tapping the edit text scrolls to the last item of the adapter's data.
                mRv.scrollToPosition(adapter.getData().size()-1);
                break;
        }
    }

}
