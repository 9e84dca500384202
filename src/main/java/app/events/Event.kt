package app.events

/** Marker type of the events fired into the app's event bus (e.g. ButtonController's). */
interface Event
