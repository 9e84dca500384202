// Stand-in for the channel-knob listener of Sonim's CSM device SDK, which no served package offers:
// a device with the SDK reports each knob position through onChannelChanged; here no knob reports.
package csm

open class ChannelListener {
    open fun onChannelChanged(channel: Int) {}
}
