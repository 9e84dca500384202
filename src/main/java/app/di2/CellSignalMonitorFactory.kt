/*
 * Supplies a CellSignalMonitor by asking AppProvider.getComponent for that Java class; neither
 * scope nor params is used.
 */
package app.di2

import app.telephony.CellSignalMonitor
import app.connection2.AppProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CellSignalMonitorFactory : Function2<Scope, ParametersHolder, CellSignalMonitor> {
  override fun invoke(scope: Scope, params: ParametersHolder): CellSignalMonitor {
    // Obtained from AppProvider, not scope.
    return AppProvider.getComponent(CellSignalMonitor::class.java)
  }
}
