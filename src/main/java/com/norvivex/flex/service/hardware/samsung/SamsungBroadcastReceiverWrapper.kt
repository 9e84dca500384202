/*
 * Builds a HardwareBroadcastReceiver in which the Samsung key receiver and the base class share
 * one ButtonController.
 */
package com.norvivex.flex.service.hardware.samsung

import app.call.ButtonController
import app.intent.select.HardwareBroadcastReceiver
import app.samsung.SamsungKeyReceiver

/**
 * [HardwareBroadcastReceiver] for hardware buttons for devices by [Samsung].
 */
class SamsungBroadcastReceiverWrapper : HardwareBroadcastReceiver
{
    // This one controller goes to both the key receiver and the superclass, with false as the
    // flag.
    private constructor(buttonController: ButtonController) : super(
        SamsungKeyReceiver(buttonController),
        buttonController,
        false
    )

    constructor() : this(ButtonController())
}
