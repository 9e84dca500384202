package model

import app.model.User2
import app.model.isEmergencyAllowed as emergencyAllowed

/** The user's "allow_em" config under the package the floating widget imports it from. */
val User2.isEmergencyAllowed: Boolean
    get() = emergencyAllowed
