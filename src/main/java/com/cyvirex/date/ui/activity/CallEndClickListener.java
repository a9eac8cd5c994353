/*
 * Implements Function0 so code can pass it wherever a Kotlin () -> Unit is expected; invoke calls
 * callEndAction on the activity given at construction and returns Unit.INSTANCE.
 */
package com.cyvirex.date.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs activity.callEndAction() for a throttled click. */
public final class CallEndClickListener implements Function0<Unit> {
    private final ZimVideoChatViewActivity activity;

    public CallEndClickListener(ZimVideoChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.callEndAction();
        return Unit.INSTANCE;
    }
}
