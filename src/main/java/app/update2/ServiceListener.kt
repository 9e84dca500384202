package app.update2

import events.AppObserver

/**
 * Told whether a newer app version is available (UpdateManager through the ServiceHub's version
 * relay); the connection notification shows its Update action then.
 */
interface ServiceListener : AppObserver {
    fun newVersionUpdate(b: Boolean)
}
