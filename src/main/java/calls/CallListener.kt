package calls

/** The call events a call state machine reports to the screens (the CallManager2 of its kind). */
typealias CallListener = app.call6.CallManager2
