package com.cyvirex.date.ui.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs the fragment's cancelHarassDialog when AntiHarassDialog is answered with cancel. */
public final class HarassCancelCallback implements Function0<Unit> {
    private final ZimNavMyFragment fragment;

    public HarassCancelCallback(ZimNavMyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        return fragment.cancelHarassDialog();
    }
}
