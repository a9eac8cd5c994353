/*
 * Function0 adapter whose invoke calls rejectCallAction on the video chat activity passed to the
 * constructor and returns Unit.INSTANCE, so Kotlin callers can use it as a () -> Unit.
 */
package com.cyvirex.date.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs activity.rejectCallAction() for a throttled click. */
public final class RefuseClickListener implements Function0<Unit> {
    private final ZimVideoChatViewActivity activity;

    public RefuseClickListener(ZimVideoChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.rejectCallAction();
        return Unit.INSTANCE;
    }
}
