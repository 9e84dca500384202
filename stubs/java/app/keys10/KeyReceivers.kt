// Stand-ins for handset key receivers that ModelIntentSelector names and no file holds (see
// app.intent.select.UnknownModelReceiver): no model listed, no action handled.
package app.keys10

import app.call.CallControls
import app.intent.select.UnknownModelReceiver

class KeyReceiverA(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverC(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }
