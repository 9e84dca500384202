package app.model

// Which calls of each kind the user may be part of (the user list's check modes), by the kind's
// config flag.

/** FDX call ("ufdx"). */
val User2.allowCalroVel: Boolean get() = getBooleanConfig("ufdx")

/** PTV call ("ptv"). */
val User2.allowPtvCall: Boolean get() = getBooleanConfig("ptv")

/** PTVM call ("ptv" and "ptvm"). */
val User2.allowDorreTix: Boolean get() = isVideoPttMEnabled()

/** Video streams ("ptvn"). */
val User2.allowVideoStreams: Boolean get() = getBooleanConfig("ptvn")
