package model

import app.model.User
import app.model.bleFilter
import app.model.isIndoorAllowSharePosition

// The user's indoor positioning config flags in the call form the indoor positioning service uses.

/** The Bluetooth beacon filter ("btbt"). */
fun getBluetoothMode(user: User) = user.bleFilter

/** Whether the user may share an indoor position ("allow_isl"): only then are beacons scanned. */
fun isBeaconScanAllowed(user: User) = user.isIndoorAllowSharePosition
