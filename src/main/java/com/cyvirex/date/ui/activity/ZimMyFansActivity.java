/*
 * Shows the signed-in user's fan list from the server and flags the first few entries as new.
 * onCreate sets the secure flag and status bar color, reads the count of entries to flag from the
 * "add_fans_num" extra, binds views and calls initView. initView wires a
 * RecyclerViewBugLayoutManager and a MyFansListAdapter, then starts loadList. loadList sends the
 * stored user id. When the response has a zero code and data, it parses ZimCommonBean items and
 * sets their new flags on the callback's thread. It then hands the list to the adapter and
 * refreshes it on the UI thread.
 */
package com.cyvirex.date.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvirex.date.R;
import com.cyvirex.date.config.ApiConfig;
import com.cyvirex.date.config.RecyclerViewBugLayoutManager;
import com.cyvirex.date.model.entity.ZimCommonBean;
import com.cyvirex.date.ui.adapter.MyFansListAdapter;
import com.cyvirex.date.utils.HttpCallback;
import com.cyvirex.date.utils.HttpClient;
import com.cyvirex.date.utils.JsonUtils;
import com.cyvirex.date.utils.SpUtils;
import com.cyvirex.date.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的粉丝
 */
public class ZimMyFansActivity extends AppCompatActivity{
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    private List<ZimCommonBean> list = new ArrayList<>();
    private MyFansListAdapter adapter;
    /**
     * Count of leading entries flagged as new; the default of 0, used when the extra is missing,
     * flags none.
     */
    private int addFansNum = 0;

    /**
     * The back control is the only one handled, and it closes this screen.
     */
    @OnClick({R.id.back})
    public void onClick(View v){
        switch (v.getId()){
            case com.qry.date.R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set before any content is shown, keeping the window out of screenshots
        // and non-secure displays.
        if(UserUtils.secureWindow){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        UserUtils.setupActivity(this);
        setContentView(R.layout.activity_relate);
        addFansNum =  getIntent().getIntExtra("add_fans_num",0);
        //API5.0开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor needs API 21 or higher, hence the version guard.
            Window window = getWindow();
            //设置状态栏背景色
            window.setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        // This must come before initView, which uses the bound title and list views.
        ButterKnife.bind(this);
        initView();
    }

    public void initView(){
        mTitle.setText("粉丝列表");
        recyclerView.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        adapter = new MyFansListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        loadList("/api/fans/list");
    }

    private void loadList(String apiStr) {
        // An empty user id is sent when none is stored.
        String userId = SpUtils.getString(getApplicationContext(),"userid","");
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        HttpClient.getInstance().request(ApiConfig.BASE_URL + apiStr, map, new HttpCallback() {
            @Override
            public void onSuccess(final String stringResult) {
                // Null, empty or non-JSON responses are ignored, and the list is left unchanged.
                if (stringResult == null || stringResult.length() <= 0 || !JsonUtils.isJson(stringResult)) {
                    return;
                }
                JSONObject jsonObjects = JSON.parseObject(stringResult);
                int code = jsonObjects.getInteger("code");
                if (jsonObjects.getString("data")!=null){
                    // A non-zero code drops the response even when data is present.
                    if (code!=0) return;
                    list = JSON.parseArray(jsonObjects.getString("data"), ZimCommonBean.class);
                    // Flags are set here, before the hand-off to the UI thread. With addFansNum 3
                    // and ten fans, indices 0 to 2 are marked new and 3 to 9 are not.
                    for (int i = 0 ; i<list.size() ; i++){
                        if (addFansNum>i){
                            list.get(i).setAddNew(true);
                        }else {
                            list.get(i).setAddNew(false);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter gets the list and is then told to redraw everything,
                            // both on the UI thread.
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }

            // Failures are ignored, and the current list stays.
            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }
}
