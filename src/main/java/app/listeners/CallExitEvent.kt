package app.listeners

/** Posted on the FDX call screen's events when the user leaves the call with its exit button. */
object CallExitEvent
