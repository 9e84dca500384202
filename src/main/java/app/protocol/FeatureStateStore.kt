package app.protocol

/** A feature's message store (MenuHost.getStore) under the name the Calterix location feature uses. */
typealias FeatureStateStore = app.connection2.MessageSink
