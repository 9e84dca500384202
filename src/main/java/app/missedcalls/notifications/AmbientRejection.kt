package app.missedcalls.notifications

/** A journal entry type for a refused remote control request. */
abstract class AmbientRejection(val eventName: String)
