package callmodel

/** A call's users as the call state stream emits them (CallManager2.observeCallState). */
typealias CallUsersState = app.callstate.CallInitiatedEvent
