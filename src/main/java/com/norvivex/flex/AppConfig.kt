package com.norvivex.flex

/** The app's fixed configuration under the name the connection notifier holds it by. */
typealias AppConfig = FlexConfig
