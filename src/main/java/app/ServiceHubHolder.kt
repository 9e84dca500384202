package app

/** The process-wide holder of the current ServiceHub, under the name the PTT screens use. */
internal typealias ServiceHubHolder = app.connection2.AppProvider
