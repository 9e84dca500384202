/*
 * Builds a non-secure hardware broadcast receiver whose key receiver and feature handler share the
 * one ButtonController created by the no-argument constructor.
 */
package com.norvivex.flex.service.hardware.aoro

import app.call.ButtonController
import ptt.PttKeyReceiver
import app.intent.select.HardwareBroadcastReceiver

class AoroBroadcastReceiverWrapper private constructor(buttonController: ButtonController) :
    HardwareBroadcastReceiver(PttKeyReceiver(buttonController), buttonController, secure = false) {
    constructor() : this(ButtonController())
}
