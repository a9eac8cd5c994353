/*
 * Adapts callCancelAction to a Kotlin Function0 for Java callers. invoke returns Unit.INSTANCE,
 * and the activity stays referenced while this object lives.
 */
package com.cyvirex.date.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs activity.callCancelAction() for a throttled click. */
public final class CallCancelClickListener implements Function0<Unit> {
    private final ZimVideoChatViewActivity activity;

    public CallCancelClickListener(ZimVideoChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.callCancelAction();
        return Unit.INSTANCE;
    }
}
