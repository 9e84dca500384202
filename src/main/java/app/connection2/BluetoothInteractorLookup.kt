/*
 * Fetches a BluetoothInteractor through the Koin instance of the given component on every call,
 * passing the class and two nulls.
 */
package app.connection2

import com.norvivex.flex.service.bluetooth.BluetoothInteractor

class BluetoothInteractorLookup(private val koinComponent: qr.KoinLookupComponent) : () -> BluetoothInteractor {

  override fun invoke(): BluetoothInteractor {
    return koinComponent.getKoin().a.c().c(BluetoothInteractor::class, null, null)
  }

}
