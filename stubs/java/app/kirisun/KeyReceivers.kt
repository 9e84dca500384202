// Stand-ins for handset key receivers that ModelIntentSelector names and no file holds (see
// app.intent.select.UnknownModelReceiver): no model listed, no action handled.
package app.kirisun

import app.call.CallControls
import app.intent.select.UnknownModelReceiver

class FeatureFlags(features: CallControls) : UnknownModelReceiver() { companion object { val MODELS = arrayOf<String>() } }

class KirisunDevice(features: CallControls) : UnknownModelReceiver() { companion object { val SUPPORTED_MODELS = arrayOf<String>() } }
