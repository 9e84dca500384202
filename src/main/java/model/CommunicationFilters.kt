package model

import app.model.User2

// Whether a favourite contact can be reached by each communication preset type (User2's configs),
// as the preset's receiver list filters them.

/** Full-duplex calls ("ufdx"). */
fun User2.isFdxCallEnabled(): Boolean = calroVel

/** Individual calls ("allow_individual_call"). */
fun User2.isIndividualCallAllowed(): Boolean = isBrideVelAllowed

/** Video PTT ("ptv"). */
fun User2.isVideoPttEnabled(): Boolean = ptvMulti

/** Video PTT to many ("ptv" and "ptvm"). */
fun User2.isVideoPttMEnabled(): Boolean = ptvmMulti

/** Video streams ("ptvn"). */
fun User2.isVideoStreamsEnabled(): Boolean = videoStreamsMulti

/** Messages ("allow_msg"). */
fun User2.isMessageAllowed(): Boolean = isMessageAllowed
