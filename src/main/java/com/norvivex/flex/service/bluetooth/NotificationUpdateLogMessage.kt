/*
 * Logs a notification update; the name is read from the shared reference when invoked, so the text
 * shows any later assignment to it.
 */
package com.norvivex.flex.service.bluetooth

import kotlin.jvm.internal.Ref

class NotificationUpdateLogMessage(
    private val deviceName: Ref.ObjectRef<String>,
) : () -> String {
    override fun invoke(): String = "notificationUpdate ${deviceName.element}"
}
