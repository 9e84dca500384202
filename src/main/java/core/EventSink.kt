package core

/** Where a plugin's events go: the message sink its feature hands out. */
typealias EventSink = app.connection2.MessageSink
