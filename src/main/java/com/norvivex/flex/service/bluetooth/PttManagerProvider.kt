/*
 * Looks up the CallServiceContract component from AppProvider on every call; the result is
 * nullable, so callers must handle its absence.
 */
package com.norvivex.flex.service.bluetooth

import app.ptt.CallServiceContract
import app.connection2.AppProvider

object PttManagerProvider : () -> CallServiceContract? {
    override fun invoke(): CallServiceContract? = AppProvider.getComponent(CallServiceContract::class.java)
}
