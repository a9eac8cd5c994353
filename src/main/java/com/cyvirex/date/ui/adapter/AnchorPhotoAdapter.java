/*
 * Shows one thumbnail per string item. An item may hold several comma-separated entries, of which
 * only the first is displayed. An entry containing "mp4" gets a fixed video placeholder instead of
 * a loaded image.
 */
package com.cyvirex.date.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvirex.date.R;
import com.cyvirex.date.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnchorPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    Activity activity;
    /**
     * Overwritten by each item that contains a comma; only its first entry is read.
     */
    private List<String> photoList;

    public AnchorPhotoAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.photoList = new ArrayList<>();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv);
        // TextUtils.isEmpty is true for null or "", and then nothing is set on the view.
        if (!TextUtils.isEmpty(item)) {
            // Example: "a.jpg,b.mp4" shows a.jpg with corner radius 5; "c.mp4,d.jpg" shows the
            // placeholder, since only c.mp4 is checked.
            if (item.contains(",")) {
                this.photoList = Arrays.asList(item.split(","));
                if (this.photoList != null && this.photoList.size() > 0) {
                    String content = this.photoList.get(0);
                    if (content.contains("mp4")) {
                        imageView.setImageResource(R.mipmap.video_play_bg);
                    } else {
                        ImageLoader.loadRoundedImage(this.mContext, this.photoList.get(0), imageView, 5);
                    }
                }
            } else if (item.contains("mp4")) {
                imageView.setImageResource(R.mipmap.video_play_bg);
            } else {
                ImageLoader.loadRoundedImage(this.mContext, item, imageView, 5);
            }
        }
    }
}
