/*
 * Shows the user's intimacy list in a three-column grid, fetched once in onCreate for the stored
 * user id and swapped into the shared list on the UI thread. Tapping an item child opens a chat
 * with that user when UserLoginUtils.canOpenChat allows it; otherwise a location dialog appears
 * first. Accepting requests any missing location permission under request code 1000, and the
 * result handler stores whether all were granted under "location_permissions". Declining stores
 * false under the same key.
 */
package com.cyvirex.date.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qry.date.R;
import com.cyvirex.date.config.ApiConfig;
import com.cyvirex.date.ui.adapter.IntimacyAdapter;
import com.cyvirex.date.ui.entity.ZimIntimacyBean;
import com.cyvirex.date.utils.HttpCallback;
import com.cyvirex.date.utils.HttpClient;
import com.cyvirex.date.utils.JsonUtils;
import com.cyvirex.date.utils.SpUtils;
import com.cyvirex.date.utils.UserUtils;
import com.cyvirex.date.utils.login.UserLoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZimIntimacyActivity extends AppCompatActivity{

    /**
     * The whole array is requested whichever single check fails, so coarse and fine are always
     * asked for together.
     */
    String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @BindView(R.id.back)
    ImageView back;

    @BindView(com.cyvirex.date.R.id.recyclerView)
    RecyclerView recyclerView;

    private IntimacyAdapter adapter;
    /**
     * Given to the adapter in onCreate, then cleared and refilled in place rather than replaced,
     * followed by notifyDataSetChanged.
     */
    private List<ZimIntimacyBean> intimacyList = new ArrayList<>();

    /**
     * Set true as soon as the user accepts the dialog, before the system answers, and later
     * overwritten by onRequestPermissionsResult.
     */
    private boolean locationPermissionGranted = false;

    /**
     * The id goes in twice as a string, under friendId and userId, alongside chatMode true. When
     * canOpenChat returns false, the dialog is shown instead.
     */
    public void openChat(long userid,String nickName,String photoUrl){
        if (UserLoginUtils.canOpenChat(this)) {
            Intent intent = new Intent(ZimIntimacyActivity.this, ZimMessageActivity.class);
            intent.putExtra("friendId", userid + "");
            intent.putExtra("chatMode", true);
            intent.putExtra("targetName", nickName);
            intent.putExtra("userId", userid + "");
            intent.putExtra("photoUrl", photoUrl);
            startActivity(intent);
        } else {
            //先开启权限
            showLocationDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is applied before setContentView when the global flag is on, blocking
        // screenshots of this window.
        if (UserUtils.secureWindow){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        UserUtils.initWindow(this);
        setContentView(com.cyvirex.date.R.layout.activity_intimacy);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(com.cyvirex.date.R.color.select_page_top));
        }
        ButterKnife.bind(this);
        adapter = new IntimacyAdapter(intimacyList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        loadIntimacyList();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position is used directly as an index into intimacyList.
                openChat(intimacyList.get(position).getUserid(),intimacyList.get(position).getNickName(),intimacyList.get(position).getPhoto());
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void showLocationDialog(){
        final Dialog locationDialog = new Dialog(this, com.cyvirex.date.R.style.DialogTheme);
        View view = LayoutInflater.from(this).inflate(com.cyvirex.date.R.layout.dialog_location, null);
        // Touching outside does not close the dialog, so the user picks one of its two buttons.
        locationDialog.setCanceledOnTouchOutside(false);
        locationDialog.setContentView(view);
        locationDialog.show();
        //拒绝
        ImageView dialog_no = view.findViewById(com.cyvirex.date.R.id.dialog_no);
        //开启权限
        TextView dialog_yes = view.findViewById(com.cyvirex.date.R.id.dialog_yes);

        dialog_yes.setOnClickListener(button -> grantLocationPermission(locationDialog, button));
        dialog_no.setOnClickListener(button -> denyLocationPermission(locationDialog, button));
    }

    private void denyLocationPermission(Dialog locationDialog, View button) {
        // Stores false under "location_permissions"; the permission result stores whether it was
        // granted under the same key.
        SpUtils.putBoolean(this, "location_permissions", false);
        locationDialog.dismiss();
    }

    private void grantLocationPermission(Dialog locationDialog, View button) {
        //检查权限
        checkLocationPermissions();
        locationPermissionGranted = true;
        locationDialog.dismiss();
    }

    /**
     * Each missing permission triggers a request for the full array, so when both are missing
     * requestPermissions is called twice with the same code.
     */
    private void checkLocationPermissions(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            requestLocationPermissions(locationPermissions);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            requestLocationPermissions(locationPermissions);
        }
    }

    private void requestLocationPermissions(String[] permissions){
        // 1000 is the request code that onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, permissions, 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000){
            // The result counts as granted only when at least one result came back and every
            // result is PERMISSION_GRANTED. An empty array, as from a cancelled prompt, gives
            // false. For example, [GRANTED, DENIED] starts true, stays true, then becomes false.
            locationPermissionGranted = grantResults.length > 0;
            for (int result : grantResults) {
                locationPermissionGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            SpUtils.putBoolean(this, "location_permissions", locationPermissionGranted);

        }
    }


    private void loadIntimacyList(){
        // An absent stored user id is sent as an empty string.
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("userId", userid);
        HttpClient.getInstance().get(ApiConfig.BASE_URL + "/api/user/getIntimacyListMultiple", hashmap, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null && data.length() > 0) {
                    boolean valid = JsonUtils.isValidJson(data);

                    if (valid) {
                        JSONObject json = JSON.parseObject(data);
                        int code = json.getInteger("code");
                        String msg = json.getString("data");
                        // Only code 0 with a non-null data field updates the grid; any other
                        // response leaves it as it is.
                        if (msg != null && code == 0) {
                            List<ZimIntimacyBean> list = JSON.parseArray(json.getString("data"), ZimIntimacyBean.class);

                            // Parsing happens in the callback, but the shared list and adapter are
                            // touched only on the UI thread.
                            runOnUiThread(() -> {
                                intimacyList.clear();
                                intimacyList.addAll(list);
                                adapter.notifyDataSetChanged();
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(String data) {
            }
        });

    }
}
