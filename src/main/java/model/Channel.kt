package model

/** The channel model under the name the channel swipe actions import. */
typealias Channel = app.model.Channel2
