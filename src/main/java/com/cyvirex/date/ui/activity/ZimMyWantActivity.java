/*
 * Shows a list of places that comes from one of three sources: a cache kept per id, a stored
 * anchor place followed by places from a server list, or, outside anchor mode, the user's
 * collected places, which replace the list on every resume. onCreate reads the "anchor", "id" and
 * "ran" extras and chooses the list source. It then calls initListeners and initRecycler and
 * attaches the item click handler. loadWantList fetches the item list and turns up to randomCount
 * of the fetched entries into places. It saves both lists through SpUtils, so a later launch with
 * the same id reads the cache and skips the request.
 */
package com.cyvirex.date.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvirex.date.R;
import com.cyvirex.date.config.ApiConfig;
import com.cyvirex.date.config.AppStatus;
import com.cyvirex.date.config.RecyclerViewBugLayoutManager;
import com.cyvirex.date.ui.adapter.ZimChatPlaceFragmentAdapter;
import com.cyvirex.date.ui.app.ZimChatApplication;
import com.cyvirex.date.ui.entity.ZimChatPlaceEntity;
import com.cyvirex.date.ui.entity.ZimChatPlaceListEntity;
import com.cyvirex.date.utils.HttpCallback;
import com.cyvirex.date.utils.HttpClient;
import com.cyvirex.date.utils.JsonUtils;
import com.cyvirex.date.utils.SpUtils;
import com.cyvirex.date.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 我想去的地方（私聊）
 */
public class ZimMyWantActivity extends AppCompatActivity {
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.my_want)
    TextView myWant;
    @BindView(R.id.wantRecycler)
    RecyclerView wantRecycler;
    private ZimChatPlaceFragmentAdapter adapter;
    /**
     * Inflated once in onCreate; refreshCollected shows it when no collected places are stored.
     */
    private View emptyView;
    /**
     * Comes from the "anchor" extra. It picks the title text, and when true it stops onResume from
     * replacing the list with collected places.
     */
    private boolean anchorMode;
    /**
     * Comes from the "id" extra with a default of 0, and keys the "wanted" and "AnchorWant" cache
     * entries.
     */
    private long wantId;
    /**
     * Comes from the "ran" extra and caps how many fetched entries loadWantList turns into places,
     * so the default of 0 adds none.
     */
    private int randomCount;
    /**
     * The adapter holds this exact list, so refreshCollected and loadWantList change it in place.
     * Reassigning it after initRecycler would leave the adapter showing the old list.
     */
    private List<ZimChatPlaceEntity> placeList = new ArrayList<>();
    /**
     * Holds every fetched entry, or the cached recommend list; the click handler passes a random
     * one of these on.
     */
    private List<ZimChatPlaceListEntity> listEntities = new ArrayList<>();
    /**
     * Holds only the entries that became places, and is saved under "recommendList".
     */
    private List<ZimChatPlaceListEntity> recommendList = new ArrayList<>();

    /**
     * Must run after placeList holds its final object, since the adapter is built on that
     * reference.
     */
    public void initRecycler() {
        wantRecycler.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        adapter = new ZimChatPlaceFragmentAdapter(placeList,Boolean.FALSE);
        wantRecycler.setAdapter(adapter);
    }

    public void loadWantList() {
        Map<String, String> map = new HashMap<>();
        // The request is sent with no parameters.
        HttpClient.getInstance().request(ApiConfig.BASE_URL + "/api/item/list", map, new HttpCallback() {
            @Override
            public void onSuccess(final String stringResult) {
                if (stringResult == null || stringResult.length() <= 0 || !JsonUtils.isJson(stringResult)) {
                    return;
                }
                JSONObject jsonObjects = JSON.parseObject(stringResult);
                // The body is parsed on the callback's thread. The code, the lists and the adapter
                // are read and changed on the UI thread, which is also where onResume changes
                // placeList.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int code = jsonObjects.getInteger("code");
                        if (code != 0) return;
                        if (jsonObjects.getString("data") == null) return;
                        AppStatus.update();
                        List<ZimChatPlaceListEntity> entities =
                                JSON.parseArray(jsonObjects.getString("data"), ZimChatPlaceListEntity.class);
                        // Only the first six entries get a random place count from 0 to 499; the
                        // rest keep their parsed value.
                        for (int k=0 ; k<6 && k<entities.size() ; k++){
                            entities.get(k).setPlaceNum(new Random().nextInt(500));
                        }
                        listEntities.addAll(entities);
                        // Entries whose name matches the first place are skipped, so a seeded
                        // anchor place does not appear twice. Example: with randomCount 3, a
                        // seeded A and fetched A, B, C, D, index 0 is skipped, B and C are added,
                        // and the loop stops at index 3, giving A, B, C.
                        for (int i = 0; i < listEntities.size(); i++) {
                            if (i>=randomCount) break;
                            if (placeList.isEmpty() || !listEntities.get(i).getSerialName().equals(placeList.get(0).getSerialName())) {
                                ZimChatPlaceEntity entity = new ZimChatPlaceEntity();
                                entity.setSerialName(listEntities.get(i).getSerialName());
                                entity.setSerialid(listEntities.get(i).getItemid());
                                entity.setPhoto(listEntities.get(i).getPhoto());
                                placeList.add(entity);
                                recommendList.add(listEntities.get(i));
                            }
                        }
                        // Saving both lists lets the next onCreate with the same id take the
                        // cached branch and skip the request.
                        SpUtils.putString(ZimChatApplication.getInstance(),"recommendList",JSON.toJSONString(recommendList));
                        SpUtils.putString(ZimChatApplication.getInstance(),"wanted"+wantId,JSON.toJSONString(placeList));
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * Works only outside anchor mode. It empties the list and refills it from the
     * "collectPlaceList" entry, so anything onCreate or loadWantList put there is replaced. When
     * nothing is stored, the empty view is set instead.
     */
    public void refreshCollected() {
        if (!anchorMode) {
            placeList.clear();
            String collectedJson = SpUtils.getString(this, "collectPlaceList","");
            if (!TextUtils.isEmpty(collectedJson)) {
                List<ZimChatPlaceEntity> collected =
                        JSON.parseArray(collectedJson, ZimChatPlaceEntity.class);
                placeList.addAll(collected);
            } else {
                adapter.setEmptyView(emptyView);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_want);
        // Binding comes before any use of the views below.
        ButterKnife.bind(this);
        UserUtils.setupActivity(this);
        emptyView = LayoutInflater.from(this)
                .inflate(R.layout.item_empty_layout, null, false);
        Intent intent = getIntent();
        anchorMode = intent.getBooleanExtra("anchor",false);
        wantId = intent.getLongExtra("id", 0);
        randomCount = intent.getIntExtra("ran",0);
        if (anchorMode){
            myWant.setText(getString(R.string.she_want));
        }else {
            myWant.setText(getString(R.string.my_want));
        }
        String json = SpUtils.getString(ZimChatApplication.getInstance(), "wanted"+wantId,"");
        // A length above 2 skips a missing entry and also a saved empty list, which
        // JSON.toJSONString writes as "[]".
        if (!TextUtils.isEmpty(json)&&json.length()>2){
            // Reassigning placeList here works only because initRecycler has not run yet.
            placeList = JSON.parseArray(json, ZimChatPlaceEntity.class);
            String str1 = SpUtils.getString(ZimChatApplication.getInstance(),"recommendList","");
            listEntities = JSON.parseArray(str1, ZimChatPlaceListEntity.class);
        }else {
            // With no cache, a place stored under "AnchorWant" plus the id is put first, so the
            // duplicate check in loadWantList compares against it.
            String str = SpUtils.getString(ZimChatApplication.getInstance(),"AnchorWant"+wantId,"");
            if (!TextUtils.isEmpty(str)){
                ZimChatPlaceListEntity placeListEntity = JSON.parseObject(str, ZimChatPlaceListEntity.class);
                ZimChatPlaceEntity entity = new ZimChatPlaceEntity();
                entity.setSerialName(placeListEntity.getSerialName());
                entity.setSerialid(placeListEntity.getItemid());
                entity.setPhoto(placeListEntity.getPhoto());
                placeList.add(0,entity);
                loadWantList();
            }else {
                loadWantList();
            }
        }
        initListeners();
        // The response handler in loadWantList uses adapter, so it relies on this call having run
        // before the response is handled.
        initRecycler();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen opens only when both lists have data. The "entity" extra is a
                // random fetched entry, not one tied to the tapped position.
                if (placeList.size()>0&&listEntities.size()>0&&listEntities!=null&&placeList.get(position)!=null) {
                    Intent intent = new Intent(ZimMyWantActivity.this, ZimPlaceDescActivity.class);
                    intent.putExtra("itemid",placeList.get(position).getSerialid());
                    intent.putExtra("entity",listEntities.get(new Random().nextInt(listEntities.size())));
                    startActivity(intent);
                }else {
                    Toast.makeText(ZimMyWantActivity.this,"請稍等",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so outside anchor mode the first list shown is
        // already the collected one.
        refreshCollected();
    }

    public void initListeners() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
