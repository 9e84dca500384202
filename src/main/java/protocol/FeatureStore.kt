package protocol

/** What a feature hands the message router (MenuHost.getStore): the sink of the server messages it handles. */
typealias FeatureStore = app.connection2.MessageSink
