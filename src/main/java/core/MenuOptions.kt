package core

/** The feature's message store (MenuHost.getStore) under the name the home-tab navigator declares it. */
typealias MenuOptions = app.connection2.MessageSink
