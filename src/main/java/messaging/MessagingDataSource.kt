package messaging

/** The status-message catalogue store, as MessagingModule binds it. */
typealias MessagingDataSource = datastore.StatusMessageDataStore
