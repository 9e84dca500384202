package core

/** A feature's message sink (MenuHost.getStore), under the name some features declare it by. */
typealias Store = app.connection2.MessageSink
