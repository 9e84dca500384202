/*
 * A button handler that triggers on PTT2_DOWN with long-press mode switched off.
 */
package app.usb

import app.call.CallControls
import app.usb.ButtonEvent.PTT2_DOWN

class ShortPressHandler(
    features: CallControls
) : AbstractButtonHandler(features, PTT2_DOWN, false)
