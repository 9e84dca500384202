package calls

/** What a call state machine tells the server and the other users (the CallManager3 of its kind). */
typealias CallHandler = app.call6.CallManager3
