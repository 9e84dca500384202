package app.call

import app.bridevel.CallManager2

/** The individual call's states as the FDX dashboard follows them. */
internal val CallManager2.brideVelState get() = stateObservable
