/*
 * Binds media URLs to thumbnails: a URL containing "mp4" gets a fixed video placeholder, any other
 * URL loads as an image with rounded corners, and every thumbnail reports taps as a child click.
 */
package com.cyvirex.date.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvirex.date.R;
import com.cyvirex.date.utils.ImageLoader;

import java.util.List;

/** Media thumbnails of a dynamic: the video placeholder for an mp4, else the image. */
public class ZimShowImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ZimShowImgAdapter(List<String> data) {
        super(R.layout.item_show_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv);
        // This is a substring test anywhere in the URL, so a path with "mp4" elsewhere in it also
        // gets the placeholder.
        if (item.contains("mp4")) {
            imageView.setImageResource(R.mipmap.video_play_bg);
        } else {
            ImageLoader.loadRoundedImage(mContext, item, imageView, 5);
        }
        helper.addOnClickListener(R.id.iv);
    }
}
