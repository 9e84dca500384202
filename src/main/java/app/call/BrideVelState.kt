package app.call

/** The call dashboard's state of an individual or FDX call, as its handlers name it. */
typealias BrideVelState = CallState
