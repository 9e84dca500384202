/*
 * Supplies a button controller and two listeners built from one preferences object to
 * DialogOkListener, which holds all the behaviour because the class body is empty.
 */
package com.norvivex.flex.service.hardware.mediabutton

import app.call.ButtonController
import app.call.CallControls
import com.norvivex.flex.AppPreferences
import app.connection2.AppProvider
import mediabutton.CheckBoxClickListener
import mediabutton.DialogOkListener
import mediabutton.SpinnerKeyListener

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and tests can
 * pass their own controller and preferences.
 */
class HeadsetMediaButtonReceiverWrapper(
    buttonController: CallControls = ButtonController(),
    prefs: AppPreferences = AppPreferences(AppProvider.getAppContext())
) : DialogOkListener(
    buttonController,
    CheckBoxClickListener(prefs),
    SpinnerKeyListener(prefs)
)
