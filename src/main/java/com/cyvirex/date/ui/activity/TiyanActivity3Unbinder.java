/*
 * Binds seven views of a TiyanActivity3 layout, including a WaveView, to the activity's fields,
 * and clears them on unbind. Lookups run in the constructor in field order. unbind nulls the same
 * fields and then drops the target, so a second call is rejected.
 */
package com.cyvirex.date.ui.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.qry.date.R;
import com.cyvirex.date.widget.WaveView;

public class TiyanActivity3Unbinder<T extends TiyanActivity3> implements Unbinder {
  protected T target;

  public TiyanActivity3Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    // back uses com.qry.date.R while the others use com.cyvirex.date.R. Both sets of ids must
    // resolve in the same layout.
    target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // WaveView is checked like any platform view. The view found under wave_view must be a
    // WaveView or a subclass of it, or binding fails.
    target.mWaveView = finder.findRequiredViewAsType(source, com.cyvirex.date.R.id.wave_view, "field 'mWaveView'", WaveView.class);
    target.img_head = finder.findRequiredViewAsType(source, com.cyvirex.date.R.id.img_head, "field 'img_head'", ImageView.class);
    target.img_load_gif = finder.findRequiredViewAsType(source, com.cyvirex.date.R.id.img_load_gif, "field 'img_load_gif'", ImageView.class);
    target.rl_allpage = finder.findRequiredViewAsType(source, com.cyvirex.date.R.id.rl_allpage, "field 'rl_allpage'", RelativeLayout.class);
    target.tv_tips = finder.findRequiredViewAsType(source, com.cyvirex.date.R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tvBottomTips = finder.findRequiredViewAsType(source, com.cyvirex.date.R.id.tvBottomTips, "field 'tvBottomTips'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run. Calling it again throws instead of being
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.mWaveView = null;
    target.img_head = null;
    target.img_load_gif = null;
    target.rl_allpage = null;
    target.tv_tips = null;
    target.tvBottomTips = null;

    this.target = null;
  }
}
