package com.norvivex.flex.service.model

/** The user model under its service-package name. */
typealias User = app.model.User2
