// Stand-in for the vendor BLE proximity SDK (not served by a registry): its service-ready listener under its short name.
package c3

/** OnServiceReadyListener, implemented as `c`. */
interface a_2 : proximity.OnServiceReadyListener {
    fun c()
    override fun onServiceReady() = c()
}
