/*
 * Supplies a new MessageHiAdapter each time it is invoked.
 */
package com.cyvirex.date.ui.activity

import com.cyvirex.date.ui.adapter.MessageHiAdapter

internal object HiAdapterFactory : () -> MessageHiAdapter {
    override fun invoke(): MessageHiAdapter = MessageHiAdapter()
}
