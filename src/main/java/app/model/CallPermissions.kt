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

/** Messages ("allow_msg" or the user's messaging flag). */
val User2.allowMessaging: Boolean get() = isMessageAllowed()

/** The server sent a config of its own for this user. */
val User2.hasCustomConfig: Boolean get() = configs.isNotEmpty()

/** Mass messages may go to the user's channels (the messaging permission). */
val User2.canAccessChannels: Boolean get() = isMessageAllowed()
