/*
 * Binds each day of the sign-in week to a cell that shows the day and either the signed label or
 * its reward, with a background chosen by the day's state.
 */
package com.cyvirex.date.ui.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvirex.date.R;
import com.cyvirex.date.model.entity.ZimSignWeekBean;

import java.util.List;

/** The seven days of the sign-in week: signed days greyed, the next day to sign marked. */
public class ZimSignWeekAdapter extends BaseQuickAdapter<ZimSignWeekBean, BaseViewHolder> {
    public ZimSignWeekAdapter(Activity activity, List<ZimSignWeekBean> data) {
        super(R.layout.item_sign_week, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZimSignWeekBean item) {
        helper.setText(R.id.tv_day, item.getDay());
        // Example: an unsigned day with diamond 20 shows "+20".
        helper.setText(R.id.tv_diamond, item.isState() ? "已签" : "+" + item.getDiamond());
        // The signed state wins over isTomorrow. A day that is neither gets resource 0, which
        // clears any background left on a recycled cell.
        helper.itemView.setBackgroundResource(item.isState() ? R.drawable.shape_eeeeee_radian_14dp
                : item.isTomorrow() ? R.drawable.shape_ff56aa_radian_14dp : 0);
    }
}
