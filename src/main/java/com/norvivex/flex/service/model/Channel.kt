package com.norvivex.flex.service.model

/** The channel model under its service-package name. */
typealias Channel = app.model.Channel2
