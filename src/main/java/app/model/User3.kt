package app.model

/** The user value of the user sources under its model-package name. */
typealias User3 = com.norvivex.flex.service.model.UserEntity
