/*
 * Fetches the cell signal monitor from AppProvider and throws if none is registered.
 */
package app.calls

import app.connection2.AppProvider
import app.telephony.CellSignalMonitor

internal object ServiceLookup : () -> CellSignalMonitor {
	override fun invoke(): CellSignalMonitor {
		return (AppProvider.getComponent(CellSignalMonitor::class.java)!!)
	}
}
