package com.cyvirex.date.ui.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs the fragment's confirmHarassDialog when AntiHarassDialog is answered with confirm. */
public final class HarassConfirmCallback implements Function0<Unit> {
    private final ZimNavMyFragment fragment;

    public HarassConfirmCallback(ZimNavMyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        return fragment.confirmHarassDialog();
    }
}
