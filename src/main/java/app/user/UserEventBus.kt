package app.user

/** The hub's user event bus (EventBusFactory builds it; the hub hands it out as app.calls.CallManager2). */
typealias UserEventBus = app.calls.CallManagerImpl
