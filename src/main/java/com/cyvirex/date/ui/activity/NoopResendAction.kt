/*
 * A resend action that does nothing when invoked.
 */
package com.cyvirex.date.ui.activity

internal object NoopResendAction : () -> Unit {
    override fun invoke() {}
}
