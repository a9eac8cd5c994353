/*
 * Shows one of the user's own posts, passed in as the serializable "data" extra. The screen shows
 * its photos or videos in a three-column grid, its text and a relative posting time. The name,
 * avatar and age come from the stored profile, not from the post. onCreate binds views and then
 * runs readIntentData and showDynamic in that order. Tapping a grid item opens VideoActivity for
 * URLs containing "mp4" and PhotoActivity for anything else, and the back button starts
 * ZimDynamicListActivity with a custom transition. If the intent carries no post, nothing is
 * filled in and the back button gets no listener.
 */
package com.cyvirex.date.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qry.date.R;
import com.cyvirex.date.ui.adapter.ZimShowImgAdapter;
import com.cyvirex.date.ui.entity.ZimDateBeanCommentEntity;
import com.cyvirex.date.ui.entity.ZimDynamicListEntity;
import com.cyvirex.date.utils.SpUtils;
import com.cyvirex.date.utils.TimeDiff;
import com.cyvirex.date.utils.TimeUtils;
import com.cyvirex.date.utils.UserUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态详情（我的发布）
 */
public class ZimNavMyReleaseDynamicDetailActivity extends AppCompatActivity {

    @BindView(com.cyvirex.date.R.id.dynamicRecycler)
    RecyclerView dynamicRecycler;
    @BindView(com.cyvirex.date.R.id.tvDynamicName)
    TextView tvDynamicName;
    @BindView(com.cyvirex.date.R.id.ivDynamicPhoto)
    ImageView ivDynamicPhoto;
    @BindView(com.cyvirex.date.R.id.tvDynamicAge)
    TextView tvDynamicAge;
    @BindView(com.cyvirex.date.R.id.tvDynamicContent)
    TextView tvDynamicContent;
    @BindView(R.id.back)
    ImageView back;
    @BindView(com.cyvirex.date.R.id.time)
    TextView tvTime;

    //(我的发布)动态详情 的动态
    private ZimDynamicListEntity.DataBean dataBean;

    private ZimShowImgAdapter imgAdapter;

    private List<ZimDateBeanCommentEntity> comments = new ArrayList<>();

    /**
     * Filled from the post's comma-separated photoUrl. The click handler indexes this list by
     * adapter position, so it must stay the list the adapter was built with.
     */
    private List<String> photoUrls = new ArrayList<>();

    /**
     * Passes the tapped URL as the "img" extra.
     */
    private void openPhoto(String url) {
        Intent intent = new Intent(ZimNavMyReleaseDynamicDetailActivity.this, PhotoActivity.class);
        intent.putExtra("img", url);
        startActivity(intent);
    }

    private void readIntentData() {
        // Null when the extra is missing, and showDynamic then treats the screen as having nothing
        // to show.
        dataBean = (ZimDynamicListEntity.DataBean) this.getIntent().getSerializableExtra("data");
    }

    private void showDynamic() {
        if (dataBean != null) {
            if (!TextUtils.isEmpty(dataBean.getPhotoUrl())) {
                // A value such as "a.jpg,b.mp4" becomes two items. Arrays.asList returns a
                // fixed-size list that replaces the field, so that list cannot later be added to
                // or cleared.
                if (dataBean.getPhotoUrl().contains(",")) {
                    photoUrls = Arrays.asList(dataBean.getPhotoUrl().split(","));
                } else {
                    // A single URL refills the existing list instead. An empty photoUrl leaves the
                    // list empty and the grid blank.
                    photoUrls.clear();
                    photoUrls.add(dataBean.getPhotoUrl());
                }
            }

            final GridLayoutManager manager = new GridLayoutManager(this, 3);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            dynamicRecycler.setLayoutManager(manager);
            imgAdapter = new ZimShowImgAdapter(photoUrls);
            dynamicRecycler.setAdapter(imgAdapter);

            // Name, avatar and age come from the stored profile and fall back to empty strings.
            String userName = SpUtils.getString(getApplicationContext(), "userName", "");
            String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");
            String age = SpUtils.getString(getApplicationContext(), "age", "");

            tvDynamicName.setText(userName);
            UserUtils.loadImage(ivDynamicPhoto, this, photoUrl);
            tvDynamicAge.setText(age + "岁");
            tvDynamicContent.setText(dataBean.getContent());

            // The coarsest unit wins: 400 days gives "1年前", 45 days "1月前" and 3 hours "3小时前".
            // Under an hour, fewer than 30 minutes reads "刚刚" and 45 minutes reads "45分钟前". A null
            // diff leaves the time blank.
            TimeDiff timeDiff = TimeUtils.getTimeDiff(dataBean.getCreateTime());
            String time = "";
            if (timeDiff != null) {
                if (timeDiff.getDays() >= 365) {
                    time = timeDiff.getDays() / 365 + "年前";
                } else if (timeDiff.getDays() >= 30) {
                    time = timeDiff.getDays() / 30 + "月前";
                } else if (timeDiff.getDays() >= 1) {
                    time = timeDiff.getDays() + "天前";
                } else if (timeDiff.getHours() >= 1) {
                    time = timeDiff.getHours() + "小时前";
                } else if (timeDiff.getMinutes() < 30) {
                    time = "刚刚";
                } else {
                    time = timeDiff.getMinutes() + "分钟前";
                }
            }
            tvTime.setText(time);

            // Starts the list screen without finishing this one.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ZimNavMyReleaseDynamicDetailActivity.this, ZimDynamicListActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.cyvirex.date.R.anim.re_back_translation,
                            com.cyvirex.date.R.anim.start_back_translation);
                }
            });

            imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Any URL containing "mp4" anywhere in it is treated as a video.
                    if (photoUrls.get(position).contains("mp4")) {
                        openVideo(photoUrls.get(position));
                    } else {
                        openPhoto(photoUrls.get(position));
                    }
                }
            });

        }
    }

    /**
     * Passes the URL as the "url" extra.
     */
    private void openVideo(String url) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE is set before any content is shown, keeping the window out of screenshots
        // and non-secure displays.
        if(UserUtils.secureWindow){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(com.cyvirex.date.R.layout.activity_nav_my_release_dynamic_detail);

        // Views must be bound and the post read before showDynamic runs, because it uses both.
        ButterKnife.bind(this);
        readIntentData();
        showDynamic();
    }

}
