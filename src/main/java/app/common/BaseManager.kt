package app.common

/** A manager with a lifecycle (stop ends its subscriptions), as the gateway managers use it. */
typealias BaseManager = app.core.BaseFeature
