// Stand-in for the handset key receiver that ModelIntentSelector registers on every device with the
// "use hardware intents" and "hardware intent is SOS" settings: its key broadcasts are not known here,
// so it registers for no action (see app.intent.select.UnknownModelReceiver).
package app.debug

import app.call.CallControls
import app.intent.select.UnknownModelReceiver

class DebugFlags(features: CallControls, useHWIntents: () -> Boolean, isHWIntentSos: () -> Boolean) : UnknownModelReceiver()
