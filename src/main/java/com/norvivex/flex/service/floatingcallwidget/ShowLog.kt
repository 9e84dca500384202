/*
 * Builds, when invoked, the show() log line from the passed permission result and the enable
 * setting and callType read at that moment.
 */
package com.norvivex.flex.service.floatingcallwidget

class ShowLog(private val overlayGranted: Boolean, private val service: FloatingCallController) : () -> String {

    override operator fun invoke(): String = "show hasOverlayPermission=$overlayGranted enable=${service.deviceSettings.isFloatingCallWidgetEnabled} callType=${service.callType}"

}
