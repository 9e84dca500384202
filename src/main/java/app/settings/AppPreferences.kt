package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.beacons.placement.BeaconStatus
import app.rx.Observable2
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.dto.Account
import com.norvivex.flex.dto.VolumeControl
import java.util.Date

/**
 * Contract for persisted app settings. Every member is abstract, so storage keys and defaults come
 * from the implementation.
 */
interface AppPreferences {

    fun getPolicyShowDeviceLabel(channel: Int): Boolean

    fun getProfileEmail(): String

    fun getVolumeControl(): VolumeControl

    fun getServerAddress(): String

    fun setLastSendBytes(bytes: Long)

    fun isProfileNotInit(): Boolean

    fun setChannelVolume(channel: Int, volume: Int)

    fun isTryConnection(): Boolean

    fun setBatteryOptimizationEnabled(enabled: Boolean)

    fun isConnected(): Boolean

    /**
     * T is not checked here, so reading a key back as a different type than it was put with is
     * left to the implementation.
     */
    fun <T> put(key: String, value: T)

    fun isBatteryOptimizationEnabled(): Boolean

    fun isPortReconnect(): Boolean

    fun isWorkerOn(): Boolean

    fun isRemoteScreenOn(): Boolean

    fun setProfileId(id: String)

    fun checkFirstLaunch(update: Boolean): Boolean

    fun isIncomingCallScreenOnLockScreen(): Boolean

    fun getPreviewHelperIncomingCallLabelShown(): Boolean

    /**
     * Both this getter and setOverrideTypeMap take a nullable VolumeControl.
     */
    fun getOverrideTypeMap(): VolumeControl?

    fun setAccountId(accountId: String)

    fun getProfileId(): String

    fun getPttButtonPressType(): PressType

    fun getPreviewHelperMapToolbarOnlyLabelShown(): Boolean

    fun getPreviewHelperMapDynamicLayersLabelShown(): Boolean

    fun setWorkerOn(isOn: Boolean)

    fun getSpeakerVolume(): Float

    fun setAlertTone(alertTone: String)

    fun getConnectionsCount(): Int

    fun getPreviewHelperMapControllerAdjustVolumeShown(): Boolean

    fun getZteAppVersion(): String

    fun getAccountId(): String

    fun getPreviewHelperMapWorkingAreaShown(): Boolean

    fun getAccountsHistorySize(): Int

    fun getStreamFlipped(): Boolean

    fun getSessionPort(): Int

    fun setServerAddress(address: String)

    fun getActiveProfile(): Boolean

    fun getPrivacyMessageRead(): Boolean

    fun getMapEngine(): FlexConfig.MapEngine

    fun resetToFactorySettings()

    fun isFirstSession(): Boolean

    fun isMapStyleVisible(): Boolean

    fun getBeaconStatuses(): Set<BeaconStatus>

    fun setRemoteScreenOn(isOn: Boolean)

    fun getSelectedAccount(): Account

    fun isVisitHistoryVisible(): Boolean

    fun isMyGroupsVisible(): Boolean

    fun setAppVersion(version: String)

    /**
     * Unlike most setters, this returns an Observable2<Unit>, as setProfileEmail does, so callers
     * get a stream rather than a plain return.
     */
    fun setEmailAlerts(alertList: List<String>): Observable2<Unit>

    fun isHotspotsVisible(): Boolean

    fun isDynamicLayerVisible(): Boolean

    fun getCallTimeout(): Int

    /**
     * The nullable return lets a missing value be reported apart from false, unlike get and
     * getString.
     */
    fun getBooleanOrNull(key: String): Boolean?

    fun getHighPrecisionModeEnabled(): Boolean

    fun isTrackingOn(): Boolean

    fun isPttSeparateIntent(): Boolean

    fun setZteAppVersion(version: String)

    fun getWorkerIntervalHours(): Int

    fun clearAll()

    fun getInternalSpeaker(): Boolean

    fun setServerVersion(version: String)

    fun getTelephonyButtonGestures(): Boolean

    fun getErrorPermissionsReceiving(): Boolean

    fun isUseTextToSpeech(): Boolean

    fun isBackgroundLocationPermissionDenied(): Boolean

    fun isActionAppInitialized(): Boolean

    fun isTrainingMode(): Boolean

    fun getIsOtherAlertActive(): Boolean

    fun isAmbulanceAlertLightingEnabled(): Boolean

    fun getInternalMicrophone(): Boolean

    fun getAudioConfiguredByUser(): Boolean

    fun <T> get(key: String, defaultValue: T): T

    fun getString(key: String): String

    fun getCameraResolution(): FlexConfig.CameraResolution

    /**
     * Keyed by counter. The nullable return allows for no date under that counter.
     */
    fun getRegistrationDate(counter: Int): Date?

    fun clearAccounts()

    fun setIncomingCallScreenOnLockScreen(isOn: Boolean)

    fun getAppVersion(): String

    fun isAGPSAvailable(): Boolean

    fun getInPoorReception(): Boolean

    /**
     * The default of false lives on the interface. Kotlin overrides inherit it and cannot declare
     * their own.
     */
    fun saveSelectedAccount(profile: Account, secondAccount: Boolean = false)

    fun isPreciseLocationEnabled(): Boolean

    fun setBoolean(key: String, value: Boolean)

    fun incrementConnectionsCount()

    fun setAccountsHistorySize(size: Int)

    fun resetConnectionsCount()

    fun getSharedPreferences(context: Context): SharedPreferences

    fun getAlertCancellationMode(): Int

    fun isTopic(topic: String): Boolean

    fun getChannelName(channel: Int): String

    fun getAllowCellularDataUsage(): Boolean

    fun getSelfTestHasUserPermissions(): Boolean

    fun updateErrorsCount(errorsCount: Int): Int

    fun getAlertTone(): String

    fun setVolumeControl(volumeControl: VolumeControl)

    fun getSortOrder(listType: Int): SortOrder

    fun getSelfTestHasMockLocationEnabled(): Boolean

    fun getSelfTestHasDeviceProtectionProductRunning(): Boolean

    fun resetErrorsCount()

    fun getPolicyRadarVisible(): Boolean

    fun getRingtone(): String

    fun getServerVersion(): String

    fun getStringOrEmpty(key: String): String

    fun getPolicyShowRotationCompass(): Boolean

    fun getPolicyShowDevicesInArea(): Boolean

    fun getPort(): Int

    fun getUseServerTimeForAlarms(): Boolean

    fun getPolicyWalkieAutoRepeat(): Boolean

    fun setWorkerIntervalHours(hours: Int)

    fun isSubscribed(topic: String): Boolean

    fun getPolicyOnlyShowSubscribedWalkieUsers(): Boolean

    fun clearEmailAlerts()

    fun setDeviceId(deviceId: String)

    fun setTrackingOn(on: Boolean)

    fun getTelephonyGesturePttEnabled(): Boolean

    fun getDeviceId(): String

    fun setAlertCancellationMode(alertCancellationMode: Int)

    fun getZteAudio(): Boolean

    fun getUserName(): String

    fun addAccount(account: Account)

    fun getLanguage(): String

    fun getUwbNoiseSystemEnabled(): Boolean

    fun setLogLevel(logLevel: Int)

    fun getLogLevel(): Int

    fun setProfileEmail(email: String): Observable2<Unit>

    fun getAccounts(): List<Account>

    fun getTopics(): Set<String>

    fun getBeaconAutoAckEnabled(): Boolean

    fun getTriggerAlertOnWifiNoConnectionEnabled(): Boolean

    fun setUserName(userName: String)

    fun setFirstSession(isFirstSession: Boolean)

    fun getTriggerAlertOnWifiConnectionEnabled(): Boolean

    fun hasKey(key: String): Boolean

    fun setWalkieMaxUsers(maxUsers: Int)

    fun setRegistrationDate(registrationCounter: Int, date: Date)

    fun getTriggerAlertOnBatteryLowEnabled(): Boolean

    fun getEmailAlerts(): List<String>

    fun setTrainingMode(isTrainingMode: Boolean)

    fun clearSession()

    fun getTriggerAlertOnPressureEnabled(): Boolean

    fun getPushToken(): String

    fun setBeaconStatuses(statuses: Set<BeaconStatus>)

    fun getLastServerAddress(): String

    fun getLastSendBytes(): Long

    fun getOfficerDownCriticalBatteryTrigger(): Boolean

    fun setUseTextToSpeech(useTextToSpeech: Boolean)

    fun <T> getOrDefault(key: String, defaultValue: T): T

    fun getDeviceName(): String

    fun setAutoReceive(on: Boolean)

    fun getChannelId(channel: Int): String

    fun getDefaultSortOrder(listType: Int): SortOrder

    fun clearBeaconStatuses()

    fun setLanguage(language: String)

    fun getHideYouTube(): Boolean

    fun getAlertMode(): AlertMode

    fun setOverrideTypeMap(overrideTypeMap: VolumeControl?)

    fun isValviRo(): Boolean

    fun isEncrypted(): Boolean

    fun getWalkieMaxUsers(): Int

    fun getPresenceInterval(): Int

    fun getPressureValue(): Float

    fun setPresenceInterval(presenceInterval: Int)

    fun removeAccount(account: Account)

    fun setPrivacyMessageRead(isRead: Boolean)

    fun getSosButtonPressType(): PressType

    fun isAutoReceive(): Boolean

    fun setPushToken(token: String)

    /**
     * value is the string form and byValue maps it back, so changing a value string stops strings
     * written earlier from resolving.
     */
    enum class PressType(val value: String) {
        NOT_ASSIGNED("not_assigned"),
        SHORT_PRESS("short_press"),
        LONG_PRESS("long_press");

        companion object {
            /**
             * Built once from values(). An unknown string gives null from the map, not an
             * exception.
             */
            val byValue = values().associateBy(PressType::value)
        }
    }

    /**
     * Has no value field, unlike PressType and AlertMode, so reordering the constants changes
     * their ordinal().
     */
    enum class SortOrder {
        INDEX_ASC,
        INDEX_DESC,
        AZ_ASC,
        AZ_DESC
    }

    enum class LedColor {
        DEFAULT,
        RED,
        GREEN,
        BLUE
    }

    /**
     * Values are the numeric strings "0" to "2", looked up through byValue rather than by ordinal.
     */
    enum class AlertMode(val value: String) {
        DISABLED("0"),
        ENHANCED_FLOOR("1"),
        AMBULANCE("2");

        companion object {
            /**
             * Looking up anything other than "0", "1" or "2" returns null.
             */
            val byValue = values().associateBy(AlertMode::value)
        }
    }
}
