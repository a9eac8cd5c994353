/*
 * Binds the views of a registration screen to an activity of type T. The constructor looks up each
 * view by id in source through finder and stores thirteen typed views in target fields. It
 * attaches click listeners to twelve views, each passing the clicked view to target.onClick. Five
 * of them (photo, text_log_in, tv_birthday, ll_man, ll_women) are both stored and clickable; the
 * other seven only get a listener. unbind reverses all of this and may run only once.
 */
package com.cyvirex.date.ui.activity.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.cyvirex.date.R;
import com.cyvirex.date.widget.ZimWheelView;

/**
 * The bound on T lets the constructor assign the activity's view fields and call its onClick
 * directly.
 */
public class RegisterBoyBinding<T extends ZimBoyRegisterActivity> implements Unbinder {
    /**
     * These twelve View fields keep every clickable view, including the five also stored on the
     * target, so unbind can detach listeners without going through the target's fields.
     */
    private View birthdayView;
    private View logInView;
    private View manView;
    private View msgContactView;
    private View okView;
    private View photoView;
    private View privacyView;
    private View protocolView;
    /**
     * Nulled last in unbind; a null value marks the bindings as already cleared.
     */
    protected T target;
    private View womenView;
    private View backView;
    private View randomBirthdayView;
    private View randomNameView;

    /**
     * Every lookup is a required one and throws when the id is missing from source, so a layout
     * lacking any of these ids fails at construction; the quoted strings only name the field or
     * method in that error.
     */
    public RegisterBoyBinding(final T target, Finder finder, Object source) {
        this.target = target;
        // Views that are both stored and clickable are looked up once, cast to their declared
        // type, and the same instance receives the listener, so the target field and the listened
        // view are identical.
        View view = finder.findRequiredView(source, R.id.photo, "field 'photo' and method 'onClick'");
        target.photo = finder.castView(view, R.id.photo, "field 'photo'", ImageView.class);
        this.photoView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread runs the
        // re-enable it posts after a click, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // nickName, boyTv, ll_terms and age_wv are stored only, with no listener.
        target.nickName = finder.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", EditText.class);
        target.boyTv = finder.findRequiredViewAsType(source, R.id.register_boy_tv, "field 'boyTv'", TextView.class);
        target.ll_terms = finder.findRequiredViewAsType(source, R.id.ll_terms, "field 'll_terms'", LinearLayout.class);
        // findRequiredViewAsType also throws if the view under age_wv is not a ZimWheelView.
        target.age_wv = finder.findRequiredViewAsType(source, R.id.age_wv, "field 'age_wv'", ZimWheelView.class);
        View view2 = finder.findRequiredView(source, R.id.text_log_in, "field 'mTextLogIn' and method 'onClick'");
        target.mTextLogIn = finder.castView(view2, R.id.text_log_in, "field 'mTextLogIn'", TextView.class);
        this.logInView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onClick'");
        target.tvBirthday = finder.castView(view3, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        this.birthdayView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The listener sits on the whole LinearLayout, so onClick receives the layout itself, not
        // tv_man or iv_man inside it; ll_women below works the same way.
        View view4 = finder.findRequiredView(source, R.id.ll_man, "field 'll_man' and method 'onClick'");
        target.ll_man = finder.castView(view4, R.id.ll_man, "field 'll_man'", LinearLayout.class);
        this.manView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view5 = finder.findRequiredView(source, R.id.ll_women, "field 'll_women' and method 'onClick'");
        target.ll_women = finder.castView(view5, R.id.ll_women, "field 'll_women'", LinearLayout.class);
        this.womenView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The gender labels and icons are stored only, with no listener.
        target.tv_man = finder.findRequiredViewAsType(source, R.id.tv_man, "field 'tv_man'", TextView.class);
        target.tv_women = finder.findRequiredViewAsType(source, R.id.tv_women, "field 'tv_women'", TextView.class);
        target.iv_man = finder.findRequiredViewAsType(source, R.id.iv_man, "field 'iv_man'", ImageView.class);
        target.iv_woman = finder.findRequiredViewAsType(source, R.id.iv_women, "field 'iv_woman'", ImageView.class);
        // From here every view only gets a listener, and this object's field is the only reference
        // kept for unbind.
        View view6 = finder.findRequiredView(source, R.id.ok, "method 'onClick'");
        this.okView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view7 = finder.findRequiredView(source, R.id.random_name, "method 'onClick'");
        this.randomNameView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view8 = finder.findRequiredView(source, R.id.privacy, "method 'onClick'");
        this.privacyView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view9 = finder.findRequiredView(source, R.id.protocol, "method 'onClick'");
        this.protocolView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view10 = finder.findRequiredView(source, R.id.register_back, "method 'onClick'");
        this.backView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view11 = finder.findRequiredView(source, R.id.random_birday, "method 'onClick'");
        this.randomBirthdayView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view12 = finder.findRequiredView(source, R.id.msg_contact, "method 'onClick'");
        this.msgContactView = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        // Because the last line of unbind nulls target, a null here means unbind was already
        // called.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clears all thirteen target fields that the constructor set, so the activity no longer
        // references these views.
        t.photo = null;
        t.nickName = null;
        t.boyTv = null;
        t.ll_terms = null;
        t.age_wv = null;
        t.mTextLogIn = null;
        t.tvBirthday = null;
        t.ll_man = null;
        t.ll_women = null;
        t.tv_man = null;
        t.tv_women = null;
        t.iv_man = null;
        t.iv_woman = null;
        // Each listener captured target, so removing it breaks the link from the view back to the
        // activity; the field is nulled next so this object drops the view as well.
        this.photoView.setOnClickListener(null);
        this.photoView = null;
        this.logInView.setOnClickListener(null);
        this.logInView = null;
        this.birthdayView.setOnClickListener(null);
        this.birthdayView = null;
        this.manView.setOnClickListener(null);
        this.manView = null;
        this.womenView.setOnClickListener(null);
        this.womenView = null;
        this.okView.setOnClickListener(null);
        this.okView = null;
        this.randomNameView.setOnClickListener(null);
        this.randomNameView = null;
        this.privacyView.setOnClickListener(null);
        this.privacyView = null;
        this.protocolView.setOnClickListener(null);
        this.protocolView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.randomBirthdayView.setOnClickListener(null);
        this.randomBirthdayView = null;
        this.msgContactView.setOnClickListener(null);
        this.msgContactView = null;
        // Done last, so that a second unbind call fails the null check above.
        this.target = null;
    }
}
