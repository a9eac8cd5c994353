/*
 * Fills an intimacy row with a photo rounded at radius 16, the nickname and the intimacy value.
 * Taps on ly_content are reported through the adapter's child-click listener.
 */
package com.cyvirex.date.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvirex.date.R;
import com.cyvirex.date.ui.entity.ZimIntimacyBean;
import com.cyvirex.date.utils.ImageLoader;

import java.util.List;

public class IntimacyAdapter extends BaseQuickAdapter<ZimIntimacyBean, BaseViewHolder> {
    public IntimacyAdapter(List<ZimIntimacyBean> data) {
        super(R.layout.item_intimacy_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZimIntimacyBean item) {
        ImageView imageView = helper.getView(R.id.img_head);
        ImageLoader.loadRoundedImage(this.mContext, item.getPhoto(), imageView, 16);
        helper.setText(R.id.tv_name, item.getNickName());
        helper.setText(R.id.tv_intimacy, item.getIntimacy());
        // Registering ly_content delivers taps on that view to OnItemChildClickListener with this
        // row's position.
        helper.addOnClickListener(R.id.ly_content);
    }
}
