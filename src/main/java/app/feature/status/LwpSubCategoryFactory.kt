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
import valviro.ValviRoFeature

/**
 * Builds the lone worker subtree. Every entry reads lwpConfig, which is fed from
 * gatewayHelper.observeUserProperties() through propertiesSubject.
 */
class LwpSubCategoryFactory(
    val featureManager: FeatureManager,
    val userManager: ContactStore,
    val gatewayHelper: EmergencyApi,
    val serviceManagers: ServiceLocator,
    val resources: Resources
) {

    /**
     * Seeded with LwpUserProperties.EMPTY. The subscription in createLwpMenuNode pushes each
     * received value in through onNext.
     */
    val propertiesSubject = lq.a_2.c(LwpUserProperties.EMPTY)

    /**
     * Stays null until the first createLwpMenuNode call.
     */
    var subscription: pp.b_2? = null

    /**
     * The !! throws NullPointerException if d() returns null, and every getter in the subtree
     * reads through this property.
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
        // True when there is no subscription yet or the previous one is disposed, so repeated
        // calls never stack subscriptions.
        if (subscription?.isDisposed != false) {
            // Errors are logged through SilentCrashHandler and end the stream; none reach the
            // caller.
            subscription = gatewayHelper
                .observeUserProperties()
                .doAfterTerminate {
                    // Disposing after completion or error lets the next createLwpMenuNode call
                    // subscribe again.
                    subscription?.dispose()
                }
                .subscribe(
                    propertiesSubject::onNext,
                    { SilentCrashHandler.logException(it) }
                )
        }

        // The lambdas read lwpConfig on every call instead of capturing values when the tree is
        // built.
        return ToggleNode(
            R.string.features_status_licensed_subcategory_lwp,
            subNodes = listOf(
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_battery_monitor,
                    getter = BatteryMonitorEnabled(this@LwpSubCategoryFactory)
                ),

                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_battery_emergency,
                    getter = LwpBatteryLevelText(this@LwpSubCategoryFactory),
                    activeGetter = LwpEmergencyCallEnabledCheck(this@LwpSubCategoryFactory)
                ),

                // Connection
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_connection,
                    getter = LwpMonitorConnectedCheck(this@LwpSubCategoryFactory)
                ),

                // Panic email
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_emergency_email,
                    getter = LwpPanicEmailGetter(this@LwpSubCategoryFactory),
                    activeGetter = {
                        lwpConfig.panicEmailEnabled &&
                                lwpConfig.panicEmailAdress.isNullOrBlank().not()
                    }
                ),

                // Panic GSM
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_emergency_gsm,
                    getter = {
                        lwpConfig.panicPhoneNumber.orEmpty()
                    },
                    activeGetter = {
                        lwpConfig.panicCallEnabled &&
                                lwpConfig.panicPhoneNumber.isNullOrBlank().not()
                    }
                ),

                // Panic SMS
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_emergency_sms,
                    getter = {
                        lwpConfig.panicPhoneNumber.orEmpty()
                    },
                    activeGetter = {
                        lwpConfig.panicSmsEnabled &&
                                lwpConfig.panicPhoneNumber.isNullOrBlank().not()
                    }
                ),

                // IMPACT
                // FallThreshold, FallTime
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_impact,
                    getter = {
                        resources.getString(
                            R.string.features_status_licensed_lwp_subeature_impact_value,
                            lwpConfig.fallThreshold?.toString(),
                            lwpConfig.fallTime?.toString()
                        )
                    },
                    activeGetter = {
                        lwpConfig.fallDetectionEnabled == true
                    }
                ),

                // DRADAVO
                // DegreeLimit, TiltTimer
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_dradavo,
                    getter = {
                        resources.getString(
                            R.string.features_status_licensed_lwp_subeature_dradavo_value,
                            lwpConfig.degreeLimit,
                            lwpConfig.tiltTimer
                        )
                    },
                    activeGetter = DradaVoEnabled(this@LwpSubCategoryFactory)
                ),

                // MOVEMENT
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_movement,
                    getter = InactivityTimerText(this@LwpSubCategoryFactory),
                    TrackMovementEnabled(this@LwpSubCategoryFactory)
                ),

                // PERIODIC
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_periodic,
                    getter = PeriodicAlarmText(this@LwpSubCategoryFactory),
                    activeGetter = PeriodicCheckEnabled(this@LwpSubCategoryFactory)
                ),

                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_periodic_u,
                    getter = CalriRenCheckText(this@LwpSubCategoryFactory),
                    activeGetter = AlwaysTrueSupplierU.INSTANCE
                ),

                // SENSORS CHECK
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_sensorcheck_gsm,
                    getter = GsmTestEnabled(this@LwpSubCategoryFactory)
                ),

                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_sensorcheck_gps,
                    getter = GpsTestEnabled(this@LwpSubCategoryFactory)
                ),

                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_sensorcheck_wifi,
                    getter = WifiTestSupplier(this@LwpSubCategoryFactory)
                ),

                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_sensorcheck_bt,
                    getter = BluetoothTestSupplier(this@LwpSubCategoryFactory)
                ),

                // VEHICLE
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_vehicle,
                    getter = VehicleSupplier(this@LwpSubCategoryFactory)
                ),

                // DISPATCHER OFFLINE ALERT
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_dispatcher_offline_alert,
                    getter = LwpConfigFlagCheck(this@LwpSubCategoryFactory)
                ),

                // CHARGING
                ValueNode(
                    R.string.features_status_licensed_lwp_subeature_charging,
                    getter = LwpBatteryDisableGetter(this@LwpSubCategoryFactory)
                )

            ),

            getter = {
                return@ToggleNode featureManager.hasFeature(ValviRoFeature::class.java) &&
                        LwpAllowance.isLwpAllowed(serviceManagers)
            }
        )
    }


    companion object {
        /** The lone worker properties that the subtree's getters read. */
        fun currentProperties(outer: LwpSubCategoryFactory): LwpUserProperties = outer.lwpConfig
    }
}
