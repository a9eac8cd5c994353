package com.cyvirex.date.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvirex.date.R;
import com.cyvirex.date.ui.entity.ZimChatPlaceEntity;
import com.cyvirex.date.utils.ImageLoader;

import java.util.List;

/** Place rows; a tap on a row is reported as a click on its ll_place. */
public class ZimChatPlaceFragmentAdapter extends BaseQuickAdapter<ZimChatPlaceEntity, BaseViewHolder> {
    /** inFragment: true inside the chat-place fragment, false on the "want to go" screen. */
    public ZimChatPlaceFragmentAdapter(List<ZimChatPlaceEntity> data, Boolean inFragment) {
        super(R.layout.item_chat_place, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZimChatPlaceEntity item) {
        ImageView photo = helper.getView(R.id.iv_place);
        ImageLoader.loadRoundedImage(mContext, item.getPhoto(), photo, 10);
        helper.setText(R.id.tv_place, item.getSerialName());
        helper.addOnClickListener(R.id.ll_place);
    }
}
