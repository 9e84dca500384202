/*
 * Builds or refreshes the owner's EmergencyController from the first EmergencyCoordinator it
 * receives. While the owner's initialized flag is set, later coordinators only log. A new
 * controller is stored on the owner and then emitted on emergencyControllerSubject. An existing
 * controller gets the new event source, emergency run and feature-active stream, and then restarts
 * its sensors.
 */
package app.connect

import android.content.Context
import app.connection.ConnectionGatewayManager
import app.coordinator.EmergencyCoordinator
import app.emergency.EmergencyController
import app.emergency.EmergencyControllerUpdateLog
import app.features2.FeatureManager
import app.log.AppLogger
import app.wallpaper.LiveWallpaperPlugin
import io.reactivex.Observable
import app.connection2.AppProvider
import io.reactivex.functions.Consumer

/**
 * 首次收到紧急协调器时，创建或更新 [EmergencyController]。
 */
internal class ConnectionUpdateConsumer(
  private val owner: LwpManager,
  private val context: Context,
  private val gateway: ConnectionGatewayManager,
) : Consumer<EmergencyCoordinator> {
  override fun accept(coordinator: EmergencyCoordinator) {
    AppLogger.verbose(ConnectionUpdateLog)
    // compareAndSet lets only one call pass when the flag is false, even if calls race. Every
    // other call just logs ConnectionUpdateLog.
    if (owner.initialized.compareAndSet(false, true)) {
      AppLogger.verbose(ConnectionUpdateStartLog)
      val emergencyRun = coordinator.observeEmergencyRun()
      val source = coordinator.getComponents().getEventSource()
      // AppProvider.instance must be set before this runs, or the !! throws after the flag has
      // already been set.
      val registry = AppProvider.instance!!
      val featureManager = registry.getPlugin(LiveWallpaperPlugin::class.java)
        .getFeature(FeatureManager::class.java)
      // 功能不可用时视为未激活
      val featureActive = featureManager?.state?.active ?: Observable.just(false)
      val current = owner.emergencyController
      if (current == null) {
        val statusSubject = owner.statusSubject
        // The one event source fills three constructor roles. The !! throws if the coordinator's
        // components give no source.
        val checkedSource = source!!
        val settings = coordinator.getComponents().getSettings()!!
        val controller = EmergencyController(
          statusSubject,
          context,
          checkedSource,
          checkedSource,
          checkedSource,
          settings,
          emergencyRun,
          EmergencyStatusListener(owner),
          gateway,
          featureActive,
        )
        // The controller is stored before it is emitted, so subscribers that read
        // owner.emergencyController see the same instance.
        owner.emergencyController = controller
        owner.emergencyControllerSubject.onNext(controller)
      } else {
        val checkedSource = source!!
        AppLogger.verbose(EmergencyControllerUpdateLog)
        // The same source is reused for all three sensor roles. restartSensors comes last so it
        // runs with the new inputs.
        current.sensorController = checkedSource
        current.sensorSettings = checkedSource
        current.sensorMonitor = checkedSource
        current.emergencyRun = emergencyRun
        current.sensorCheckRun = featureActive
        current.restartSensors()
      }
      AppLogger.verbose(ConnectionUpdateDoneLog)
    }
  }
}
