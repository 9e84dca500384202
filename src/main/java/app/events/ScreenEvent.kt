package app.events

/** An event of the screen that the user is on; a screen subscribes its activity to them while it is resumed. */
class ScreenEvent(val name: String) : Event
