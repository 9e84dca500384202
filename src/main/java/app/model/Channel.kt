package app.model

/** The channel model under the name the emergency code imports. */
typealias Channel = Channel2
