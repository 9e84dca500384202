// Stand-ins for handset key receivers that ModelIntentSelector names and no file holds (see
// app.intent.select.UnknownModelReceiver): no model listed, no action handled.
package app.keys6

import app.call.CallControls
import app.intent.select.UnknownModelReceiver

class KeyReceiverB(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverG(features: CallControls) : UnknownModelReceiver()
