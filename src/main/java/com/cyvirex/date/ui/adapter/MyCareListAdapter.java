/*
 * Draws each ZimCommonBean as an item_relate row with an avatar, a nickname and a new-mark.
 * convert hands off to the static bindRow, which MyFansListAdapter also calls, so both lists look
 * the same.
 */
package com.cyvirex.date.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvirex.date.R;
import com.cyvirex.date.model.entity.ZimCommonBean;
import com.cyvirex.date.utils.ImageLoader;

/** Rows of the follow list; new ones carry a mark. */
public class MyCareListAdapter extends BaseQuickAdapter<ZimCommonBean, BaseViewHolder> {
    public MyCareListAdapter() {
        super(R.layout.item_relate, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZimCommonBean item) {
        bindRow(helper, item);
    }

    static void bindRow(BaseViewHolder helper, ZimCommonBean item) {
        ImageView photo = helper.getView(R.id.img_head);
        ImageLoader.loadAvatar(photo.getContext(), item.getPhoto(), photo);
        helper.setText(R.id.tv_name, item.getNickName());
        // Both branches are set because rows are recycled; GONE also frees the mark's space.
        helper.getView(R.id.tv_new).setVisibility(item.isAddNew() ? View.VISIBLE : View.GONE);
    }
}
