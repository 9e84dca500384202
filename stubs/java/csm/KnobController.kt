// Stand-in for the channel-knob controller of Sonim's CSM device SDK, which no served package offers.
// KeyReceiver only declares one; without the device nothing is ever bound to it.
package csm

class KnobController
