/*
 * Adapts acceptCallAction to a Kotlin Function0, so Java code can pass it where a () -> Unit is
 * expected. It keeps a strong reference to the activity.
 */
package com.cyvirex.date.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs activity.acceptCallAction() for a throttled click. */
public final class AcceptClickListener implements Function0<Unit> {
    private final ZimVideoChatViewActivity activity;

    public AcceptClickListener(ZimVideoChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.acceptCallAction();
        return Unit.INSTANCE;
    }
}
