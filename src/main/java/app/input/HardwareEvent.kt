package app.input

/** A decoded hardware button transition, as the USB button handler makes it (toHardwareEvent). */
typealias HardwareEvent = app.usb.ButtonEvent
