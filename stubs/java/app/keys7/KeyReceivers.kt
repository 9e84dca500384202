// Stand-ins for handset key receivers that ModelIntentSelector names and no file holds (see
// app.intent.select.UnknownModelReceiver): no model listed, no action handled.
package app.keys7

import app.call.CallControls
import app.intent.select.UnknownModelReceiver

class KeyReceiverA(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverB(features: CallControls) : UnknownModelReceiver()

class KeyReceiverC(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverD(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverE(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverF(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverG(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverH(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }
