/*
 * Mirrors keyboard visibility into shared flags: while the keyboard is shown,
 * AppStatus.keyboardShown and ApiConfig.stopSimulatedCall are both true, and both are cleared when
 * it hides.
 */
package com.cyvirex.date.ui.activity

import com.cyvirex.date.config.ApiConfig
import com.cyvirex.date.config.AppStatus
import com.cyvirex.date.config.KeyboardWatcher

internal class KeyboardVisibilityListener : KeyboardWatcher.KeyboardListener {
    override fun onKeyboardHidden(keyboardSize: Int) {
        ApiConfig.stopSimulatedCall = false
        AppStatus.keyboardShown = false
    }

    override fun onKeyboardShown(keyboardSize: Int) {
        AppStatus.keyboardShown = true
        ApiConfig.stopSimulatedCall = true
    }
}
