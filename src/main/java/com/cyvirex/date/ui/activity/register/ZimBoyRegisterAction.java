/*
 * Adapts the handler's onConfirm to a Kotlin no-argument function. Each invoke calls onConfirm
 * once and returns null.
 */
package com.cyvirex.date.ui.activity.register;

import kotlin.jvm.functions.Function0;

public final class ZimBoyRegisterAction implements Function0 {
    public final ZimBoyRegisterActivityHandler owner;

    public ZimBoyRegisterAction(ZimBoyRegisterActivityHandler owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        this.owner.onConfirm();
        return null;
    }


}
