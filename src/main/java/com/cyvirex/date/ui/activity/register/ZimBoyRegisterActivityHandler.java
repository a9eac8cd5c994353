package com.cyvirex.date.ui.activity.register;

/** Answers the register screen's dialogs and pickers on its fields. */
public class ZimBoyRegisterActivityHandler {
    private final ZimBoyRegisterActivity activity;

    public ZimBoyRegisterActivityHandler(ZimBoyRegisterActivity activity) {
        this.activity = activity;
    }

    /** The terms were accepted. */
    public void onConfirm() {
        activity.ll_terms.setSelected(true);
    }

    /** A picked value, tagged with what it is: the birthday or the nickname. */
    public void onSelected(String key, String value) {
        if ("birthday".equals(key)) {
            activity.tvBirthday.setText(value);
        } else if ("nickName".equals(key)) {
            activity.nickName.setText(value);
        }
    }
}
