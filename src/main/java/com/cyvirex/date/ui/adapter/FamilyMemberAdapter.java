/*
 * Fills a family member row with avatar and nickname. A role label is shown for CHIEF ("族长") or
 * DEPUTY_CHIEF ("副族长") and hidden for every other role.
 */
package com.cyvirex.date.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvirex.date.R;
import com.cyvirex.date.ui.entity.FamilyDetailBean;
import com.cyvirex.date.utils.ImageLoader;

import java.util.List;

public class FamilyMemberAdapter extends BaseQuickAdapter<FamilyDetailBean.DataDTO.FamilyUserDTOsDTO, BaseViewHolder> {
    public FamilyMemberAdapter(List<FamilyDetailBean.DataDTO.FamilyUserDTOsDTO> data) {
        super(R.layout.item_familymember_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyDetailBean.DataDTO.FamilyUserDTOsDTO item) {
        ImageView imageView = helper.getView(R.id.img_photo);
        // The avatar is drawn through ImageLoader with a corner radius of 10.
        ImageLoader.loadRoundedAvatar(this.mContext, item.getMemberAvatar(), imageView, 10);
        helper.setText(R.id.tv_name, item.getNickName());
        // getRole() must not return null, because equals is called on it. The match is exact and
        // case-sensitive, so a value like "chief" falls through to the hidden branch.
        if (item.getRole().equals("CHIEF")) {
            helper.getView(R.id.tv_role).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_role, "族长");
        } else if (item.getRole().equals("DEPUTY_CHIEF")) {
            helper.getView(R.id.tv_role).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_role, "副族长");
        } else {
            // Every branch sets visibility because rows are recycled and a label shown
            // for one member would otherwise remain on the next.
            helper.getView(R.id.tv_role).setVisibility(View.GONE);
        }
    }
}
