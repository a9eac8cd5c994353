/*
 * Fills a request row with photo, nickname and a sex icon. It registers the agree and refuse
 * buttons so their taps reach the adapter's child-click listener.
 */
package com.cyvirex.date.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvirex.date.R;
import com.cyvirex.date.ui.entity.FamilyRequestBean;
import com.cyvirex.date.utils.ImageLoader;

import java.util.List;

public class FamilyRequestAdapter extends BaseQuickAdapter<FamilyRequestBean.DataDTO, BaseViewHolder> {
    public FamilyRequestAdapter(List<FamilyRequestBean.DataDTO> data) {
        super(R.layout.item_familyrequest_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyRequestBean.DataDTO item) {
        ImageView imageView = helper.getView(R.id.img_photo);
        ImageView sexImageView = helper.getView(R.id.img_sex);
        ImageLoader.loadImage(this.mContext, item.getPhoto(), imageView);
        helper.setText(R.id.tv_name, item.getNickName());
        // A sex of "0" selects icon_boy and any other non-null value selects icon_pepole. A null
        // sex leaves whatever icon the recycled view already showed.
        if (item.getSex() != null) {
            if (item.getSex().equals("0")) {
                sexImageView.setImageResource(R.mipmap.icon_boy);
            } else {
                sexImageView.setImageResource(R.mipmap.icon_pepole);
            }
        }
        // addOnClickListener routes taps on these buttons to the adapter's
        // OnItemChildClickListener along with the row position, which is where agree and refuse
        // are told apart.
        helper.addOnClickListener(R.id.bt_agree);
        helper.addOnClickListener(R.id.bt_refuse);
    }
}
