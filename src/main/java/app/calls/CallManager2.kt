package app.calls

import events.ServiceHandle

/** The hub's user event bus (the hub hands it out by this key; app.user.UserEventBus is its class). */
interface CallManager2 : ServiceHandle
