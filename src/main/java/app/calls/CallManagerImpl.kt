package app.calls

/** The hub's user event bus (EventBusFactory builds it); no caller reads anything from it yet. */
class CallManagerImpl : CallManager2
