/*
 * Decides whether LWP should run by combining a server config flag, the charging state, the user's
 * LWP properties and the dispatcher, and starts or stops an EmergencyController to match.
 * connect() feeds those streams through update(), which reports whether the activation state must
 * change; a second subscription disconnects when the selected user is released. Every path shares
 * the activated flag, and compare-and-set on it keeps repeated lost-connection or release signals
 * from acting twice. Status codes leave through statusInner and getStatus(), new controllers
 * through provider and getEvents(), and stop() completes both after disconnecting.
 */
package app.connect

import app.contacts.selected
import android.annotation.SuppressLint
import android.content.Context
import app.battery.BatteryStatus
import app.config.PreferenceStore
import app.connection.ConnectionGatewayManager
import app.connection2.AppProvider
import app.connection2.ServiceLocator
import app.contacts.ContactStore
import app.core.BaseFeature
import app.core.NonNullObservables
import app.feature.FeatureHelper
import app.lwp.handlers.EmergencyController
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.model.ConfigAccess
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpDispatcher
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import io.reactivex.Observable
import java.text.DateFormat
import java.util.concurrent.atomic.AtomicBoolean

class LwpManager(private val serviceManagers: ServiceLocator) : BaseFeature(), ConnectionController {

  /**
   * Set only by activate; deactivate and disconnectInner stop it but keep the reference, so
   * getEvents can still start with it.
   */
  private var connection: EmergencyController? = null

  private val destroy = lq.b_2<Int>()

  private val provider = lq.b_2<EmergencyController>()

  private val statusInner = lq.a_2.c(5)

  /**
   * True while a controller runs; the combineLatest subscription, the release stream and outside
   * callers all read and write it, hence atomic.
   */
  private val activated = AtomicBoolean(false)

  override fun lostConnection() {
    // Only the first call after activation pushes status 9; later calls find the flag already
    // false and do nothing.
    if (activated.compareAndSet(true, false)) {
      AppLogger.verbose { "man lostConnection" }
      statusInner.onNext(9)
    }
  }

  override fun deactivate(status: Int) {
    // Unlike lostConnection, this clears the flag and pushes the given status unconditionally,
    // even when nothing was active.
    activated.set(false)
    AppLogger.verbose { "man deactivate($status)" }
    connection?.stop()
    statusInner.onNext(status)
  }

  @SuppressLint("CheckResult")
  override fun connect(context: Context, connectionGateway: ConnectionGatewayManager) {

    AppLogger.verbose { "lwp man connect" }

    disposables.d()

    // combineLatest below emits nothing until each of these four sources has emitted once, then
    // re-runs update on every later value.
    val config = serviceManagers[PreferenceStore::class.java].observe()
      .doOnNext { t -> AppLogger.verbose(ServerConfigTriggerLog(t)) }
      .distinctUntilChanged()

    val battery = AppProvider.app!![BatteryStatus::class.java].charging
      .doOnNext { t -> AppLogger.verbose(BatteryTriggerLog(t)) }
      .distinctUntilChanged()

    // No distinctUntilChanged here, so every user-properties emission re-evaluates update even
    // when the values are equal.
    val user = connectionGateway.valviRoSource.getUserProperties()
      .doOnNext { AppLogger.verbose(UserConfigTriggerLog) }

    val dispatcher = connectionGateway.valviRoSource.getDispatcher()
      .doOnNext { t -> AppLogger.verbose(LwpDispatcherTriggerLog(t)) }
      .distinctUntilChanged()

    disposables.c(
      Observable.combineLatest(
        config,
        battery,
        user,
        dispatcher
      ) { serverEnabled: Boolean, charging: Boolean, properties: LwpUserProperties, lwpDispatcher: LwpDispatcher ->
        update(serverEnabled, charging, properties, lwpDispatcher)
      }
        .subscribeOn(kq.RxJavaSchedulers.c)
        .subscribe({ (changed, enable) ->
          if (changed) {
            // Acts only on a reported change: (true, true) activates, (true, false) deactivates,
            // and (false, _) means the state already matches.
            if (enable) {
              AppLogger.verbose { "man try activate" }
              activate(context, connectionGateway)
            } else {
              AppLogger.verbose { "man try deactivate" }
              deactivate(statusInner.d()!!)
            }
          }
        }, {
          SilentCrashHandler(it)
        })
    )

    val store = AppProvider.app!![ContactStore::class.java]

    // Only releases of the selected user are of interest
    val self = connectionGateway.eventStreams.observeUserReleases()
      .compose(bindToLifecycle())
      .filter { t -> t.id == store.selected.id }

    disposables.c(self.subscribe({
      // compareAndSet(true, true) only reads the flag here; disconnectInner repeats the check
      // atomically before stopping.
      if (activated.compareAndSet(true, true)) {
        AppLogger.verbose { "lwp man released" }
        disconnectInner(true)
      }
    }, {
      it.printStackTrace()
    }))

  }

  private fun activate(context: Context, connectionGateway: ConnectionGatewayManager) {
    startRelay.subscribeTo { relay ->
      val created = relay.connect(context, connectionGateway, statusInner)
      // Stored before activated is set, so a disconnect that sees the flag true also finds this
      // controller to stop.
      connection = created
      activated.set(true)
      // Publishes the new controller to getEvents subscribers.
      provider.onNext(created)
    }
  }

  // First value: whether the activation state has to change, second value: whether LWP should be active
  private fun update(
    serverEnabled: Boolean,
    charging: Boolean,
    user: LwpUserProperties,
    dispatcher: LwpDispatcher
  ): Pair<Boolean, Boolean> {
    AppLogger.verbose(LwpChargingLog(charging, user, dispatcher))
    AppLogger.verbose(LwpSensorCheckLog(user))
    // Example: server on, user enabled, disableOnCharging true and charging true make the charging
    // term false, so activate is false whatever the other inputs are.
    val activate = serverEnabled &&
        isUserEnabled(user) &&
        (!user.disableOnCharging || !charging) &&
        (isDisplayEnabled && dispatcher.status || !isDisplayEnabled) &&
        user.isSensorCheckValid(sensorCheckTime)
    AppLogger.verbose(LwpStatusLog(statusInner.d()!!, this, activate))
    AppLogger.verbose(LwpServerLog(serverEnabled))
    AppLogger.verbose(LwpUserLog(user))
    AppLogger.verbose(LwpChargingStateLog(user, charging))
    AppLogger.verbose(LwpDispatcherStateLog(this, dispatcher))
    AppLogger.verbose(LwpPeriodLog(user, this))
    // The first element is true only when the wanted state differs from activated, e.g.
    // activate=true while already active gives (false, true) and connect() does nothing.
    return Pair(activate != activated.get(), activate)
  }

  /**
   * Begins with the currently held connection, then each controller activate publishes; bounded by
   * destroy, which stop() completes, and by bindToLifecycle.
   */
  override fun getEvents(): Observable<EmergencyController> {
    return provider
      .startWith(NonNullObservables.ofNonNull(connection))
      .takeUntil(destroy)
      .compose(bindToLifecycle())
  }

  /**
   * Only the first caller while active stops the controller; passiv decides whether status 1 is
   * pushed afterwards.
   */
  private fun disconnectInner(passiv: Boolean) {
    if (activated.compareAndSet(true, false)) {
      AppLogger.verbose { "man disconnectInner" }
      connection?.stop()
      if (passiv) statusInner.onNext(1)
    }
  }

  override fun disconnect() {
    disconnectInner(true)
  }

  private val disposables = pp.a_2()

  override fun getStatus(): Observable<Int> {
    return statusInner.observeOn(op.a_2.a())
  }

  private val startRelay =
    FeatureHelper(app.emergency11.EmergencyController::class.java)

  /**
   * False when PreferenceStore is unavailable or returns null for "lwp_disp"; in update,
   * dispatcher.status only matters when this is true.
   */
  private val isDisplayEnabled: Boolean
    get() {
      val preferenceStore = AppProvider.getComponent(PreferenceStore::class.java)
      return if (preferenceStore?.getBoolean("lwp_disp") != null)
        preferenceStore.getBoolean("lwp_disp")
      else false
    }

  /**
   * Read from ConfigAccess on each access and passed to isSensorCheckValid both in update and in
   * LwpPeriodLog.
   */
  private val sensorCheckTime
    get() = ConfigAccess.getLongConfig()

  private class LwpServerLog(private val serverE: Boolean) : () -> String {
    override fun invoke() = "lwp update serverE=${serverE}"
  }

  private class LwpUserLog(
    private val properties: LwpUserProperties
  ) : () -> String {
    override fun invoke() = "lwp update userE=${isUserEnabled(properties)}"
  }

  private class LwpSensorCheckLog(
    private val properties: LwpUserProperties
  ) : () -> String {
    override fun invoke(): String {
      val lastSensorCheck = properties.lastSensorCheck
      // A missing lastSensorCheck prints as null; otherwise it is formatted with the default
      // DateFormat instance.
      return "lwp man last=${
        if (lastSensorCheck != null) DateFormat.getInstance().format(
          lastSensorCheck
        ) else null
      }"
    }
  }

  private class LwpChargingLog(
    private val charging: Boolean,
    private val properties: LwpUserProperties,
    private val dispatcher: LwpDispatcher
  ) : () -> String {
    override fun invoke() = "lwp man charging=$charging " +
        "enabled=${properties.enabled} " +
        "active=${properties.active} " +
        "vehicle=${properties.vehicle} " +
        "dispatcher=${dispatcher.status}"
  }

  private class LwpChargingStateLog(
    private val properties: LwpUserProperties,
    private val charging: Boolean
  ) : () -> String {
    /**
     * Prints the negation of (disableOnCharging and charging), the same value as update's charging
     * term.
     */
    override fun invoke() = "lwp update charging=${!(properties.disableOnCharging
        && charging)}"
  }

  internal class LwpDispatcherTriggerLog(private val trigger: LwpDispatcher?) : () -> String {
    /**
     * A null trigger prints as null through the safe call.
     */
    override fun invoke() = "connect dispatcher trigger ${trigger?.status}"
  }

  private class LwpStatusLog(
    private val status: Int,
    private val manager: LwpManager,
    private val activate: Boolean
  ) : () -> String {
    /**
     * status and activate are captured at construction, but activated is read only when the
     * message is built.
     */
    override fun invoke() =
      "lwp update status=${status} active=${manager.activated.get()} activate=${activate}"
  }

  private class LwpDispatcherStateLog(
    private val manager: LwpManager,
    private val dispatcher: LwpDispatcher
  ) : () -> String {
    /**
     * Repeats update's dispatcher term, reading isDisplayEnabled from the preference store again.
     */
    override fun invoke() = "lwp update dispatcher=${
      manager.isDisplayEnabled
          && dispatcher.status
          || !manager.isDisplayEnabled
    }"
  }

  private class LwpPeriodLog(
    private val properties: LwpUserProperties,
    private val manager: LwpManager
  ) : () -> String {
    override fun invoke(): String {
      return "lwp update period=${properties.isSensorCheckValid(manager.sensorCheckTime)}"
    }
  }

  companion object {

    private fun isUserEnabled(properties: LwpUserProperties): Boolean {
      // Only an explicit true enables; any other value counts as disabled.
      return properties.enabled == true
    }
  }

  override fun stop() {
    AppLogger.verbose { "lwp man stop()" }
    disposables.d()
    // Disconnects while statusInner is still open, so status 1 is pushed before the subjects are
    // completed below.
    disconnectInner(true)
    statusInner.onComplete()
    provider.onComplete()
    destroy.onComplete()
    super.stop()
  }

  override fun reconnect() {
    // Pushes status 5 without touching activated or the controller.
    statusInner.onNext(5)
  }

}
