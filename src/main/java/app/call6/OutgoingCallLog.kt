/*
 * Builds outgoing-call log text with the dynamic-channel-ready flag captured at construction.
 */
package app.call6

class OutgoingCallLog(private val dynamicChannelReady: Boolean) : () -> String {
    override fun invoke() = "initiateOutgoingCall dynamicChannelReadySubject=$dynamicChannelReady"
}
