/*
 * Lists the button transitions that the button handlers compare against.
 */
package app.usb

enum class ButtonEvent {
    PTT1_DOWN, PTT1_UP, PTT2_DOWN, PTT2_LONG_DOWN, PTT2_UP, SOS_DOWN, SOS_UP, CHANNEL_DOWN, CHANNEL_UP
}
