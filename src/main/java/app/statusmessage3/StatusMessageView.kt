/*
 * Contract the presenter uses to drive a status message shortcut: its text, stroke color, enabled
 * state and toasts.
 */
package app.statusmessage3

interface StatusMessageView {

    fun showSendSuccessToast()

    fun showSendFailedToast()

    fun setTitleAndChannel(title: String, channelName: String)

    fun setupStrokeColor(color: String)

    fun hideDeleteButton()

    fun setupText(title: String)

    fun disable()

    fun enable()

    fun showDisabledToast()

}
