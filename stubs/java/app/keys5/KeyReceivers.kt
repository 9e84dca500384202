// Stand-ins for handset key receivers that ModelIntentSelector names and no file holds (see
// app.intent.select.UnknownModelReceiver): no model listed, no action handled.
package app.keys5

import app.call.CallControls
import app.intent.select.UnknownModelReceiver

class KeyReceiverA(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverD(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverE(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverF(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverG(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverH(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverI(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverJ(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverK(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KeyReceiverL(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }
