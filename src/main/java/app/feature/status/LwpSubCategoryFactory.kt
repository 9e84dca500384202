/*
 * Builds the lone worker subtree of the licensed status tree from the user's lone worker
 * properties, fetched through gatewayHelper. createLwpMenuNode starts a subscription to
 * observeUserProperties when none is live, and each emitted LwpUserProperties is pushed into
 * propertiesSubject. Every node's value and enabled check reads lwpConfig at evaluation time
 * instead of copying it, so a later emission changes what the same nodes report. The supplier
 * classes are given this factory, and the inline lambdas read lwpConfig and resources directly.
 * The outer toggle instead asks featureManager, and LwpAllowance with serviceManagers.
 */
package app.feature.status

import android.content.res.Resources
import app.connection2.ServiceLocator
import app.contacts.ContactStore
import app.emergency9.EmergencyApi
import app.feature.LwpAllowance
import app.features2.FeatureManager
import app.log.SilentCrashHandler
import app.tree.ToggleNode
import app.tree.ValueNode
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import com.norvivex.flex.ctech.R
import io.reactivex.disposables.Disposable
import valviro.ValviRoFeature

/**
 * Holds the properties state and the subscription across calls, so callers sharing one instance
 * share a single feed. The constructor values are public, and the supplier classes receive this
 * factory.
 */
class LwpSubCategoryFactory(
    val featureManager: FeatureManager,
    val userManager: ContactStore,
    val gatewayHelper: EmergencyApi,
    val serviceManagers: ServiceLocator,
    val resources: Resources
) {

    /**
     * Created from LwpUserProperties.EMPTY and fed through onNext by the subscription; lwpConfig
     * reads its current value back through d(). As a val, it stays the same object across
     * resubscriptions.
     */
    val propertiesSubject = lq.a_2.c(LwpUserProperties.EMPTY)

    /**
     * Null before the first createLwpMenuNode call. Afterwards it is the handle of the
     * observeUserProperties subscription, which is disposed once that stream terminates.
     */
    var subscription: Disposable? = null

    /**
     * Read on every node evaluation. The !! throws NullPointerException if propertiesSubject.d()
     * yields null, so every getter in the subtree depends on it holding a value.
     */
    val lwpConfig: LwpUserProperties
        get() = propertiesSubject.d()!!

    /** lwpConfig under the name the subtree's getters read it by. */
    val currentProperties: LwpUserProperties
        get() = lwpConfig

    /**
     * The returned toggle is on only when ValviRoFeature is present and LwpAllowance allows it.
     * When the feature is missing, && skips isLwpAllowed. The panic email, GSM and SMS entries are
     * active only when enabled and their target is non-blank; a null or blank address or number
     * keeps them inactive. A null fallDetectionEnabled counts as off, and a null phone number is
     * shown as an empty string.
     */
    fun createLwpMenuNode(): ToggleNode {
        // True when subscription is null (null != false) or already disposed, so a call while the
        // feed is live reuses it instead of subscribing twice. For example: on the first call it
        // is null, so it subscribes; on a second call while running it is skipped; on a call after
        // the stream completed it subscribes again.
        if (subscription?.isDisposed != false) {
            // Each received value replaces the current properties via onNext, and errors are
            // handed to SilentCrashHandler instead of being left without an error consumer.
            subscription = gatewayHelper
                .observeUserProperties()
                .doAfterTerminate {
                    // Disposing after completion or error makes isDisposed true, which lets the
                    // check above start a fresh subscription on the next createLwpMenuNode call.
                    subscription?.dispose()
                }
                .subscribe(
                    propertiesSubject::onNext,
                    { SilentCrashHandler(it) }
                )
        }

        // A new ToggleNode and new suppliers are built on each call, all reading the same
        // propertiesSubject, and the toggle's checked state does not depend on lwpConfig. For
        // example, with panicSmsEnabled true and panicPhoneNumber "  ", the SMS entry is inactive
        // while its value still shows the blank number. A missing fallThreshold or fallTime is
        // passed to getString as null.
        return ToggleNode(
            R.string.features_status_licensed_subcategory_lwp,
            children = listOf(
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_battery_monitor,
                    enabledCondition = BatteryMonitorEnabled(this@LwpSubCategoryFactory)
                ),

                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_battery_emergency,
                    valueProducer = LwpBatteryLevelText(this@LwpSubCategoryFactory),
                    enabledCondition = LwpEmergencyCallEnabledCheck(this@LwpSubCategoryFactory)
                ),

                // Connection
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_connection,
                    enabledCondition = LwpMonitorConnectedCheck(this@LwpSubCategoryFactory)
                ),

                // Panic email
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_emergency_email,
                    valueProducer = LwpPanicEmailGetter(this@LwpSubCategoryFactory),
                    enabledCondition = {
                        lwpConfig.panicEmailEnabled &&
                                lwpConfig.panicEmailAdress.isNullOrBlank().not()
                    }
                ),

                // Panic GSM
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_emergency_gsm,
                    valueProducer = {
                        lwpConfig.panicPhoneNumber.orEmpty()
                    },
                    enabledCondition = {
                        lwpConfig.panicCallEnabled &&
                                lwpConfig.panicPhoneNumber.isNullOrBlank().not()
                    }
                ),

                // Panic SMS
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_emergency_sms,
                    valueProducer = {
                        lwpConfig.panicPhoneNumber.orEmpty()
                    },
                    enabledCondition = {
                        lwpConfig.panicSmsEnabled &&
                                lwpConfig.panicPhoneNumber.isNullOrBlank().not()
                    }
                ),

                // IMPACT
                // FallThreshold, FallTime
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_impact,
                    valueProducer = {
                        resources.getString(
                            R.string.features_status_licensed_lwp_subeature_impact_value,
                            lwpConfig.fallThreshold?.toString(),
                            lwpConfig.fallTime?.toString()
                        )
                    },
                    enabledCondition = {
                        lwpConfig.fallDetectionEnabled == true
                    }
                ),

                // DRADAVO
                // DegreeLimit, TiltTimer
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_dradavo,
                    valueProducer = {
                        resources.getString(
                            R.string.features_status_licensed_lwp_subeature_dradavo_value,
                            lwpConfig.degreeLimit,
                            lwpConfig.tiltTimer
                        )
                    },
                    enabledCondition = DradaVoEnabled(this@LwpSubCategoryFactory)
                ),

                // MOVEMENT
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_movement,
                    valueProducer = InactivityTimerText(this@LwpSubCategoryFactory),
                    TrackMovementEnabled(this@LwpSubCategoryFactory)
                ),

                // PERIODIC
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_periodic,
                    valueProducer = PeriodicAlarmText(this@LwpSubCategoryFactory),
                    enabledCondition = PeriodicCheckEnabled(this@LwpSubCategoryFactory)
                ),

                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_periodic_u,
                    valueProducer = CalriRenCheckText(this@LwpSubCategoryFactory),
                    enabledCondition = LwpAlwaysTrueSupplier
                ),

                // SENSORS CHECK
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_sensorcheck_gsm,
                    enabledCondition = GsmTestEnabled(this@LwpSubCategoryFactory)
                ),

                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_sensorcheck_gps,
                    enabledCondition = GpsTestEnabled(this@LwpSubCategoryFactory)
                ),

                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_sensorcheck_wifi,
                    enabledCondition = WifiTestSupplier(this@LwpSubCategoryFactory)
                ),

                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_sensorcheck_bt,
                    enabledCondition = BluetoothTestSupplier(this@LwpSubCategoryFactory)
                ),

                // VEHICLE
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_vehicle,
                    enabledCondition = VehicleSupplier(this@LwpSubCategoryFactory)
                ),

                // DISPATCHER OFFLINE ALERT
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_dispatcher_offline_alert,
                    enabledCondition = LwpConfigFlagCheck(this@LwpSubCategoryFactory)
                ),

                // CHARGING
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_charging,
                    enabledCondition = LwpBatteryDisableGetter(this@LwpSubCategoryFactory)
                )

            ),

            checkedProvider = {
                return@ToggleNode featureManager.hasFeature(ValviRoFeature::class.java) &&
                        LwpAllowance.isLwpAllowed(serviceManagers)
            }
        )
    }


    /**
     * Reads through lwpConfig, so it throws the same way when propertiesSubject holds no value,
     * and it returns what the instance property currentProperties returns.
     */
    companion object {
        /** The lone worker properties that the subtree's getters read. */
        fun currentProperties(outer: LwpSubCategoryFactory): LwpUserProperties = outer.lwpConfig
    }
}
