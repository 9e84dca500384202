/*
 * Takes one button event with a timestamp, defaulting to now, and a callback.
 */
package app.usb

import java.util.Date

interface ButtonEventSink {

    fun onButtonEvent(
        event: ButtonEvent,
        now: Date = Date(),
        fire: () -> Unit
    )
}
