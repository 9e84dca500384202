/*
 * Logs a received intent in the intent's own string form, which is built when invoked.
 */
package com.norvivex.flex.service.bluetooth

import android.content.Intent

class ReceiveIntentLogMessage(private val intent: Intent) : () -> String {
    override fun invoke(): String = buildString { append("=>onReceive $intent") }
}
