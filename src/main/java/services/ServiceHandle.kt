package services

/** The message store a feature hands out (MenuHost.getStore), as the guard tour feature names it. */
typealias ServiceHandle = app.connection2.MessageSink
