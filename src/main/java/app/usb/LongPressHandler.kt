/*
 * A button handler that triggers on PTT2_LONG_DOWN with long-press mode switched on.
 */
package app.usb

import app.call.CallControls
import app.usb.ButtonEvent.PTT2_LONG_DOWN

class LongPressHandler(
    features: CallControls
) : AbstractButtonHandler(features, PTT2_LONG_DOWN, true)
