package model

import app.model.User2
import app.model.isEmergencyAllowed as emergencyAllowed
import app.model.isIndoorAllowSharePosition

/** The user's "allow_em" config under the package the floating widget imports it from. */
val User2.isEmergencyAllowed: Boolean
    get() = emergencyAllowed

/** The user's "allow_isl" config (may share the indoor position), as the features status screen reads it. */
fun User2.getConfigFlag(): Boolean = isIndoorAllowSharePosition
