package app.intent.select

/**
 * The PTT engine's LED indicator (PttManagerImpl.mIndicator): the receiver manager the service
 * start builds, which knows the device's modules.
 */
typealias LedIndicator = ReceiverManager

/** Whether the device's own PTT is available; PttGrantedLog logs this value for the grant. */
fun ReceiverManager.isActive(): Boolean = isPttAvailable()

/** The device's active LED module, or null where none is. */
fun ReceiverManager.controller(): ReceiverCandidate? = findReceiver()
