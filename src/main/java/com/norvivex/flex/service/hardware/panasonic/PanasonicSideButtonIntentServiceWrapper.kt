package com.norvivex.flex.service.hardware.panasonic

import app.buttonintent.ButtonIntentService
import app.call.ButtonController

/**
 * [ButtonIntentService] for side button devices by [Panasonic].
 */
class PanasonicSideButtonIntentServiceWrapper
    : ButtonIntentService(ButtonController())
