// Stand-ins for handset key receivers that ModelIntentSelector names and no file holds (see
// app.intent.select.UnknownModelReceiver): no model listed, no action handled.
package app.keys4

import app.call.CallControls
import app.intent.select.UnknownModelReceiver

class KeyReceiverR(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }
