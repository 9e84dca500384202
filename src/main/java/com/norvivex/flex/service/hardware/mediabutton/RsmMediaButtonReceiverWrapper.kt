/*
 * Passes a button controller and a Checkpoint built from preferences to HeadsetKeyHandler, which
 * holds all the behaviour.
 */
package com.norvivex.flex.service.hardware.mediabutton

import app.call.ButtonController
import app.call.CallControls
import com.norvivex.flex.AppPreferences
import app.connection2.AppProvider
import mediabutton.Checkpoint
import mediabutton.HeadsetKeyHandler

/**
 * The defaults create a fresh controller and read preferences through the app context, which gives
 * a no-argument constructor.
 */
class RsmMediaButtonReceiverWrapper(
    buttonController: CallControls = ButtonController(),
    prefs: AppPreferences = AppPreferences(AppProvider.getAppContext())
) : HeadsetKeyHandler(
    buttonController,
    Checkpoint(prefs)
)
