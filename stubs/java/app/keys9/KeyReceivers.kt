// Stand-ins for handset key receivers that ModelIntentSelector names and no file holds (see
// app.intent.select.UnknownModelReceiver): no model listed, no action handled.
package app.keys9

import app.call.CallControls
import app.intent.select.UnknownModelReceiver

class KeyReceiverC(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class HardwareKeyReceiverA(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class HardwareKeyReceiverB(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class HardwareKeyReceiverD(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class HardwareKeyReceiverE(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class HardwareKeyReceiverF(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }
