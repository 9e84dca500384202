package com.norvivex.flex

/** The launcher's main screen intent, under the name the hardware keys (ButtonController) use. */
typealias MainActivityHelper = LauncherHook
