/*
 * Fills ZimVideoChatViewActivity's view fields from source and empties them again.
 * ZimVideoChatViewActivity_ViewBinder.bind builds one per bind, and the constructor does every
 * lookup at once, so the layout holding these ids must already be in place. unbind must then
 * follow exactly once: it nulls each field it set and then its own target, and any further call
 * throws.
 */
package com.cyvirex.date.ui.activity;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyvirex.date.R;
import com.cyvirex.date.widget.AGVideo;
import com.youth.banner.Banner;

/**
 * Binds the call screen's views to target. Its clicks come from the layout's android:onClick.
 */
public class ZimVideoChatViewActivityUnbinder<T extends ZimVideoChatViewActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  public ZimVideoChatViewActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup finds the view under the id in source, casts it to the given class and fails
    // when it is absent; the quoted text only names the field in that failure.
    target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.acceptController = finder.findRequiredViewAsType(source, R.id.acceptController, "field 'acceptController'", LinearLayout.class);
    // The id and field names differ here, as with photo_small, name_small, photo, ll_small_layout
    // and call_time_calc below, so renaming either side means editing the matching line.
    target.controlPanel = finder.findRequiredViewAsType(source, R.id.control_panel, "field 'controlPanel'", RelativeLayout.class);
    target.btn_cancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", ImageView.class);
    target.txt_cancel = finder.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txt_cancel'", TextView.class);
    target.mPhotoSmall = finder.findRequiredViewAsType(source, R.id.photo_small, "field 'mPhotoSmall'", ImageView.class);
    target.mNameSmall = finder.findRequiredViewAsType(source, R.id.name_small, "field 'mNameSmall'", TextView.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mPeerPhoto = finder.findRequiredViewAsType(source, R.id.photo, "field 'mPeerPhoto'", ImageView.class);
    target.showCamera = finder.findRequiredViewAsType(source, R.id.showCamera, "field 'showCamera'", Button.class);
    target.mGift = finder.findRequiredViewAsType(source, R.id.gift, "field 'mGift'", ImageView.class);
    // The layout's agVideo view must be declared as AGVideo and banner as the library's Banner, or
    // the cast fails.
    target.agVideo = finder.findRequiredViewAsType(source, R.id.agVideo, "field 'agVideo'", AGVideo.class);
    target.banner = finder.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.close_txt = finder.findRequiredViewAsType(source, R.id.close_txt, "field 'close_txt'", TextView.class);
    target.llSmallLayout = finder.findRequiredViewAsType(source, R.id.ll_small_layout, "field 'llSmallLayout'", LinearLayout.class);
    target.noMoneyTip = finder.findRequiredViewAsType(source, R.id.noMoneyTip, "field 'noMoneyTip'", ImageView.class);
    target.rl_parent = finder.findRequiredViewAsType(source, R.id.rl_parent, "field 'rl_parent'", RelativeLayout.class);
    target.tvCostTip = finder.findRequiredViewAsType(source, R.id.tvCostTip, "field 'tvCostTip'", TextView.class);
    target.videoCover = finder.findRequiredViewAsType(source, R.id.videoCover, "field 'videoCover'", FrameLayout.class);
    target.iv_image = finder.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.callTime = finder.findRequiredViewAsType(source, R.id.call_time_calc, "field 'callTime'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is read once, so the check and the clearing act on the same target.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field set in the constructor stops the activity holding the call screen's
    // views after unbinding; a field added above needs a matching line here.
    target.tips = null;
    target.acceptController = null;
    target.controlPanel = null;
    target.btn_cancel = null;
    target.txt_cancel = null;
    target.mPhotoSmall = null;
    target.mNameSmall = null;
    target.mName = null;
    target.mPeerPhoto = null;
    target.showCamera = null;
    target.mGift = null;
    target.agVideo = null;
    target.banner = null;
    target.close_txt = null;
    target.llSmallLayout = null;
    target.noMoneyTip = null;
    target.rl_parent = null;
    target.tvCostTip = null;
    target.videoCover = null;
    target.iv_image = null;
    target.callTime = null;

    // This is cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
