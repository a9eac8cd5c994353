/*
 * Binds each support-chat message to a two-sided row: the sendFrom value picks the side, and that
 * side then gets the text and an avatar, which is the fixed user URL for own messages and the
 * message's photo for others.
 */
package com.cyvirex.date.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvirex.date.R;
import com.cyvirex.date.ui.entity.ZimKefuMsg;
import com.cyvirex.date.utils.ImageLoader;

import java.util.List;

/** Support-chat rows: the user's messages on the right with their avatar, the others on the left. */
public class ZimKefuAdapter extends BaseQuickAdapter<ZimKefuMsg.DataBean, BaseViewHolder> {
    private final String avatarUrl;

    public ZimKefuAdapter(List<ZimKefuMsg.DataBean> data, String avatarUrl) {
        super(R.layout.item_kefu_msg, data);
        this.avatarUrl = avatarUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, ZimKefuMsg.DataBean item) {
        // A null or any other sendFrom, such as "kefu", counts as not the user's and goes on the
        // left.
        boolean mine = "user".equals(item.getSendFrom());
        // Both sides are set on every bind because recycled rows keep their previous visibility.
        helper.getView(R.id.ll_left).setVisibility(mine ? View.GONE : View.VISIBLE);
        helper.getView(R.id.ll_right).setVisibility(mine ? View.VISIBLE : View.GONE);
        helper.setText(mine ? R.id.tv_right : R.id.tv_left, item.getContent());
        ImageView avatar = helper.getView(mine ? R.id.iv_right : R.id.iv_left);
        ImageLoader.loadAvatar(mContext, mine ? avatarUrl : item.getPhoto(), avatar);
    }
}
