package app.di2

import app.telephony.CellSignalMonitor
import app.connection2.AppProvider

internal object CellSignalMonitorFactory : Function2<yr.b_2, vr.a_2, CellSignalMonitor> {
  override fun invoke(scope: yr.b_2, params: vr.a_2): CellSignalMonitor {
    // Obtained from AppProvider, not scope; the cast throws on any other type.
    val monitor = AppProvider.getComponent(CellSignalMonitor::class.java) as CellSignalMonitor
    return monitor
  }
}
