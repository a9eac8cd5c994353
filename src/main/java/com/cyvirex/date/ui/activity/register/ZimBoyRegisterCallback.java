/*
 * Adapts the handler's onSelected to a one-argument Kotlin function. invoke passes the fixed key
 * and the value cast to String, so a value that is not a String throws ClassCastException.
 */
package com.cyvirex.date.ui.activity.register;

import kotlin.jvm.functions.Function1;

public final class ZimBoyRegisterCallback implements Function1 {
    public final ZimBoyRegisterActivityHandler owner;
    public final String key;

    public ZimBoyRegisterCallback(ZimBoyRegisterActivityHandler owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final Object invoke(Object value) {
        this.owner.onSelected(this.key, (String) value);
        return null;
    }


}
