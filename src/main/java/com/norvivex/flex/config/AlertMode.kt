package com.norvivex.flex.config

import com.norvivex.flex.FlexConfig

/** The emergency alarm modes (silent, vibration, sound, endless variants). */
typealias AlertMode = FlexConfig.CallAlertMode
