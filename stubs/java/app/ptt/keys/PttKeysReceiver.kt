// Stand-ins for handset key receivers that ModelIntentSelector names and no file holds (see
// app.intent.select.UnknownModelReceiver): no model listed, no action handled.
package app.ptt.keys

import app.call.CallControls
import app.intent.select.UnknownModelReceiver

class PttKeysReceiver(features: CallControls) : UnknownModelReceiver()
