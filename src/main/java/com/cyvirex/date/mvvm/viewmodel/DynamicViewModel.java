/*
 * Loads the notice list over HTTP and exposes it as LiveData. loadNoticeData posts the stored user
 * id, and the callback hands the parsed DynamicLikeData to observers through postValue, which may
 * be called from any thread.
 */
package com.cyvirex.date.mvvm.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvirex.date.config.ApiConfig;
import com.cyvirex.date.model.entity.DynamicLikeData;
import com.cyvirex.date.ui.app.ZimChatApplication;
import com.cyvirex.date.utils.HttpCallback;
import com.cyvirex.date.utils.HttpClient;
import com.cyvirex.date.utils.JsonUtils;
import com.cyvirex.date.utils.SpUtils;

import java.util.HashMap;

/** The user's notices about their dynamics, for the Me tab's badge. */
public class DynamicViewModel extends ViewModel {
    private final MutableLiveData<DynamicLikeData> noticeData = new MutableLiveData<>();

    public LiveData<DynamicLikeData> getNoticeData() {
        return noticeData;
    }

    public void loadNoticeData() {
        HashMap<String, String> params = new HashMap<>();
        // If no user id is stored, an empty one is sent as is.
        params.put("userid", SpUtils.getString(ZimChatApplication.getInstance(), "userid", ""));
        HttpClient.getInstance().post(ApiConfig.baseUrl + "/api/dynamic/notice/list", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // A body that is not valid JSON, or whose code is not 0, is dropped, so observers
                // keep the last value and see no error.
                if (JsonUtils.isValidJson(result)) {
                    JSONObject obj = JSON.parseObject(result);
                    if (obj.getIntValue("code") == 0) {
                        noticeData.postValue(obj.toJavaObject(DynamicLikeData.class));
                    }
                }
            }
        });
    }
}
