package app.encryption

import events.AppObserver

/** Told when the voice encryption is switched on or off (the hub's EncryptionObserverRelay fans it out). */
interface EncryptionObserver : AppObserver {
    fun onEncryptionChanged(enabled: Boolean)
}
