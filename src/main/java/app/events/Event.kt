package app.events

/** The events fired into the app's event bus (e.g. ButtonController's): the call state machine's events. */
typealias Event = statemachine.Event
