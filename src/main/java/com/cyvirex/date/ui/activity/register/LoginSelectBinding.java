/*
 * Connects the views of a login-choice screen to an activity of type T. The constructor looks up
 * each view by id inside source through finder and writes the typed ones into fields of target. It
 * gives eight views click listeners, and each of those listeners passes the clicked view to the
 * single target.onClick. unbind may run once, after the constructor: it clears the target's view
 * fields, removes every listener and drops target, so a second call throws.
 */
package com.cyvirex.date.ui.activity.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.cyvirex.date.R;

/**
 * T is bounded by the activity type so that mCheckBox, mTextLogIn, tv, iv and onClick can be
 * reached on the target without a cast.
 */
public class LoginSelectBinding<T extends ZimLoginSelectActivity> implements Unbinder {
    /**
     * Each of these eight fields holds a clickable view so that unbind can detach its listener; of
     * them, only logInView is also stored on the target, as mTextLogIn.
     */
    private View boyView;
    private View girlView;
    private View logInView;
    private View loginView;
    private View phoneLoginView;
    private View phoneView;
    private View privacyView;
    private View protocolView;
    /**
     * Set to null as the last step of unbind, and that null is what makes a repeated unbind throw.
     */
    protected T target;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is absent from source, so a
     * layout missing any of these ids fails here rather than leaving a null field; the quoted text
     * only names the field or method in that error.
     */
    public LoginSelectBinding(final T target, Finder finder, Object source) {
        this.target = target;
        target.mCheckBox = finder.findRequiredViewAsType(source, R.id.login_select, "field 'mCheckBox'", CheckBox.class);
        // text_log_in is both stored and clickable, so it is looked up once as a plain View, then
        // cast to TextView, and that same instance gets the listener.
        View view = finder.findRequiredView(source, R.id.text_log_in, "field 'mTextLogIn' and method 'onClick'");
        target.mTextLogIn = finder.castView(view, R.id.text_log_in, "field 'mTextLogIn'", TextView.class);
        this.logInView = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread runs the
        // re-enable it posts after a click, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv and iv are only stored, with no listener, so unbind just nulls them.
        target.tv = finder.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.iv = finder.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        // From here each view only gets a listener; the reference kept in this object is all
        // unbind has to reach it.
        View view2 = finder.findRequiredView(source, R.id.boy, "method 'onClick'");
        this.boyView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = finder.findRequiredView(source, R.id.girl, "method 'onClick'");
        this.girlView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = finder.findRequiredView(source, R.id.privacy, "method 'onClick'");
        this.privacyView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view5 = finder.findRequiredView(source, R.id.protocol, "method 'onClick'");
        this.protocolView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view6 = finder.findRequiredView(source, R.id.iv_phone, "method 'onClick'");
        this.phoneView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view7 = finder.findRequiredView(source, R.id.iv_login, "method 'onClick'");
        this.loginView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view8 = finder.findRequiredView(source, R.id.PhoneLogin, "method 'onClick'");
        this.phoneLoginView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        // The final step of unbind nulls target, so a null here means unbind already ran.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulls the four view fields that the constructor wrote, so the target stops pointing at
        // these views.
        t.mCheckBox = null;
        t.mTextLogIn = null;
        t.tv = null;
        t.iv = null;
        // Each listener captured target, so removing it from its view breaks the view-to-target
        // link; nulling the field afterwards means this object holds no views either.
        this.logInView.setOnClickListener(null);
        this.logInView = null;
        this.boyView.setOnClickListener(null);
        this.boyView = null;
        this.girlView.setOnClickListener(null);
        this.girlView = null;
        this.privacyView.setOnClickListener(null);
        this.privacyView = null;
        this.protocolView.setOnClickListener(null);
        this.protocolView = null;
        this.phoneView.setOnClickListener(null);
        this.phoneView = null;
        this.loginView.setOnClickListener(null);
        this.loginView = null;
        this.phoneLoginView.setOnClickListener(null);
        this.phoneLoginView = null;
        this.target = null;
    }
}
