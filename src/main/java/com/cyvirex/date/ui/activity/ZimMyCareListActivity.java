/*
 * Shows the signed-in user's follow list from the server and marks the first few entries as new.
 * onCreate sets the window flags and status bar color, reads the number of entries to mark from
 * the "add_fans_num" extra, binds views with ButterKnife and then calls initView. initView builds
 * the adapter and starts loadList. loadList sends the stored user id, and on a successful response
 * it parses the "data" array into ZimCommonBean items, sets their new flags on the UI thread and
 * replaces the adapter's data. A failed request leaves the screen unchanged.
 */
package com.cyvirex.date.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvirex.date.R;
import com.cyvirex.date.config.ApiConfig;
import com.cyvirex.date.model.entity.ZimCommonBean;
import com.cyvirex.date.ui.adapter.MyCareListAdapter;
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
 * 关注列表
 */
public class ZimMyCareListActivity extends AppCompatActivity {
    /**
     * ButterKnife.bind in onCreate fills this, so it is null until that call; mTitle is filled the
     * same way.
     */
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView mTitle;
    /**
     * Holds the last parsed response; loadList assigns a new list rather than filling this one.
     */
    private List<ZimCommonBean> list = new ArrayList<>();
    private MyCareListAdapter adapter;
    /**
     * Number of leading entries flagged as new, taken from the "add_fans_num" extra; the default
     * of 0 flags none.
     */
    private int addCareNum = 0;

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
        // FLAG_SECURE is set before any content is shown, which keeps the window out of
        // screenshots and non-secure displays.
        if(UserUtils.secureWindow){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        UserUtils.setupActivity(this);
        setContentView(R.layout.activity_relate);
        addCareNum =  getIntent().getIntExtra("add_fans_num",0);
        //API5.0开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, which is why this block is guarded.
            Window window = getWindow();
            //设置状态栏背景色
            window.setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        // Binding must come before initView, because initView writes to mTitle and recyclerView.
        ButterKnife.bind(this);
        initView();
    }

    public void initView(){
        mTitle.setText("关注列表");
        adapter = new MyCareListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        loadList("/api/attention/list");
    }

    private void loadList(String apiStr) {
        // Falls back to an empty string when no user id is stored, and the request is still sent
        // with it.
        String userId = SpUtils.getString(getApplicationContext(),"userid","");
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        HttpClient.getInstance().request(ApiConfig.BASE_URL + apiStr, map, new HttpCallback() {
            @Override
            public void onSuccess(final String stringResult) {
                // A null, empty or non-JSON body is dropped without touching the list.
                if (stringResult == null || stringResult.length() <= 0 || !JsonUtils.isJson(stringResult)) {
                    return;
                }
                JSONObject jsonObjects = JSON.parseObject(stringResult);
                int code = jsonObjects.getInteger("code");
                if (jsonObjects.getString("data")!=null){
                    // Any non-zero code counts as failure, and the displayed list is kept as it
                    // is.
                    if (code!=0) return;
                    list = JSON.parseArray(jsonObjects.getString("data"), ZimCommonBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first addCareNum entries are marked new. With addCareNum 2 and
                            // five entries, indices 0 and 1 get true and 2 to 4 get false.
                            for (int i = 0; i<list.size() ; i++){
                                if (addCareNum>i){
                                    list.get(i).setAddNew(true);
                                }else {
                                    list.get(i).setAddNew(false);
                                }
                            }
                            // This runs inside runOnUiThread, so the adapter is only changed on
                            // the UI thread.
                            adapter.replaceData(list);
                        }
                    });
                }
            }

            // Errors are ignored, and whatever the adapter held stays on screen.
            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

}
