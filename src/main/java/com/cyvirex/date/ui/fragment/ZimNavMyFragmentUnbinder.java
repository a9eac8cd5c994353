/*
 * Connects the Me tab fragment to its inflated layout. The constructor looks up each required
 * view, stores it in the matching fragment field, and attaches a debouncing click listener that
 * forwards to target.onClick to every id in CLICK_IDS. unbind reverses this by nulling those
 * fields, detaching the listeners and dropping target, so it can run only once and must follow a
 * completed construction. Several views, such as photo and vip_view, are both stored as fields and
 * wired for clicks.
 */
package com.cyvirex.date.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.cyvirex.date.R;

/**
 * Binds the Me tab's layout to the fields of target and routes the clicks of every entry its
 * onClick switch handles to target.onClick.
 */
public class ZimNavMyFragmentUnbinder<T extends ZimNavMyFragment> implements Unbinder {
    /**
     * Every id here is looked up and gets a click listener. A view added to the fragment's onClick
     * switch needs its id added here too, in any order.
     */
    private static final int[] CLICK_IDS = {
            R.id.realname_view, R.id.coin_view, R.id.tv_hide, R.id.vip_view, R.id.photo_view,
            R.id.myprefile_view, R.id.photo, R.id.myquestion_view, R.id.ll_tip, R.id.ll_dynamic,
            R.id.dongtai_view, R.id.ll_tip2, R.id.ll_prohibit, R.id.yinshen_view,
            R.id.yinshen_view_1, R.id.work_layout, R.id.fans, R.id.sign_in, R.id.care,
            R.id.ll_chat_house, R.id.setting_view, R.id.renwu_view, R.id.tv_Intimacy, R.id.copy};

    /**
     * Set to null by unbind; a null target is how a second unbind is detected.
     */
    protected T target;

    /** The clicked views, kept so unbind can detach their listeners. */
    private final View[] clickViews = new View[CLICK_IDS.length];

    /**
     * findRequiredViewAsType throws when a view is missing or has another type, so the layout must
     * contain each id below with a matching class.
     */
    public ZimNavMyFragmentUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvUserId = finder.findRequiredViewAsType(source, R.id.userid, "field 'tvUserId'", TextView.class);
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.signRecyclerView = finder.findRequiredViewAsType(source, R.id.signRecyclerView, "field 'signRecyclerView'", RecyclerView.class);
        target.tvSignState = finder.findRequiredViewAsType(source, R.id.tvSignState, "field 'tvSignState'", TextView.class);
        target.tvFansNum = finder.findRequiredViewAsType(source, R.id.tvFansNum, "field 'tvFansNum'", TextView.class);
        target.tvCareNum = finder.findRequiredViewAsType(source, R.id.tvCareNum, "field 'tvCareNum'", TextView.class);
        target.tvFansAddNum = finder.findRequiredViewAsType(source, R.id.tvFansAddNum, "field 'tvFansAddNum'", TextView.class);
        target.tvCareAddNum = finder.findRequiredViewAsType(source, R.id.tvCareAddNum, "field 'tvCareAddNum'", TextView.class);
        target.nickName = finder.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
        target.corn_num = finder.findRequiredViewAsType(source, R.id.corn_num, "field 'corn_num'", TextView.class);
        target.vip_view = finder.findRequiredViewAsType(source, R.id.vip_view, "field 'vip_view'", LinearLayout.class);
        target.realname_view = finder.findRequiredViewAsType(source, R.id.realname_view, "field 'realname_view'", LinearLayout.class);
        target.renwu_view = finder.findRequiredViewAsType(source, R.id.renwu_view, "field 'renwu_view'", LinearLayout.class);
        target.mCopy = finder.findRequiredViewAsType(source, R.id.copy, "field 'mCopy'", TextView.class);
        target.sign_in = finder.findRequiredViewAsType(source, R.id.sign_in, "field 'sign_in'", TextView.class);
        target.work_layout = finder.findRequiredViewAsType(source, R.id.work_layout, "field 'work_layout'", LinearLayout.class);
        target.switch_btn = finder.findRequiredViewAsType(source, R.id.switch_btn, "field 'switch_btn'", ImageView.class);
        target.switch_btn_1 = finder.findRequiredViewAsType(source, R.id.switch_btn_1, "field 'switch_btn_1'", ImageView.class);
        target.coin_view = finder.findRequiredViewAsType(source, R.id.coin_view, "field 'coin_view'", LinearLayout.class);
        target.swAnchorRecommend = finder.findRequiredViewAsType(source, R.id.switch_anchor_recommend, "field 'swAnchorRecommend'", SwitchCompat.class);
        target.tvNoticeCount = finder.findRequiredViewAsType(source, R.id.tv_notice_count, "field 'tvNoticeCount'", TextView.class);
        target.llvivoIndividualizationSwitch = finder.findRequiredViewAsType(source, R.id.llvivoIndividualizationSwitch, "field 'llvivoIndividualizationSwitch'", LinearLayout.class);
        // Each view found here is kept at the same index as its id so that unbind can reach it.
        for (int i = 0; i < CLICK_IDS.length; i++) {
            clickViews[i] = finder.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
            // DebouncingOnClickListener drops repeat clicks that arrive before the first one has
            // been handled, so a double tap does not act twice.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // This uses the captured constructor parameter rather than the field, which
                    // unbind sets to null.
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second call, because the end of unbind sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each bound field lets the fragment outlive its old view tree without holding on
        // to it.
        target.tvUserId = null;
        target.photo = null;
        target.signRecyclerView = null;
        target.tvSignState = null;
        target.tvFansNum = null;
        target.tvCareNum = null;
        target.tvFansAddNum = null;
        target.tvCareAddNum = null;
        target.nickName = null;
        target.corn_num = null;
        target.vip_view = null;
        target.realname_view = null;
        target.renwu_view = null;
        target.mCopy = null;
        target.sign_in = null;
        target.work_layout = null;
        target.switch_btn = null;
        target.switch_btn_1 = null;
        target.coin_view = null;
        target.swAnchorRecommend = null;
        target.tvNoticeCount = null;
        target.llvivoIndividualizationSwitch = null;
        // The listeners are removed as well, so the detached views stop holding this unbinder and
        // the fragment.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
        // Cleared last; from here on, unbind throws.
        this.target = null;
    }
}
