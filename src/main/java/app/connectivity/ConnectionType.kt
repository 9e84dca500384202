package app.connectivity

/** How the device reaches the network, as the device-details report names it. */
enum class ConnectionType { OFFLINE, CELLULAR, WIFI }

/** The cellular network generation is the telephony monitor's NetworkType. */
typealias NetworkType = app.telephony.NetworkType
