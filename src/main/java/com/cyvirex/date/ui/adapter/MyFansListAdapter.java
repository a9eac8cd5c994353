package com.cyvirex.date.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvirex.date.R;
import com.cyvirex.date.model.entity.ZimCommonBean;

import java.util.List;

/** Rows of the fan list, drawn like the follow list's. */
public class MyFansListAdapter extends BaseQuickAdapter<ZimCommonBean, BaseViewHolder> {
    public MyFansListAdapter(Context context) {
        super(R.layout.item_relate, null);
        mContext = context;
    }

    /** Takes the list without refreshing; the caller notifies. */
    public void setData(List<ZimCommonBean> data) {
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ZimCommonBean item) {
        MyCareListAdapter.bindRow(helper, item);
    }
}
