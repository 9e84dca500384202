package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.beacons.placement.BeaconStatus
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.dto.Account
import com.norvivex.flex.dto.VolumeControl
import io.reactivex.Observable
import java.util.Date

/**
 * Contract for persisted app settings. Storage keys and defaults come from the implementation; the
 * few bodies here only give other names to members declared above them.
 */
interface AppPreferences {

    val preferences: SharedPreferences

    val defaultAccount: Account

    fun openPreferences(context: Context): SharedPreferences

    fun getServer(): String

    fun setServer(server: String)

    fun setServerUri(url: String)

    fun getServerUrl(): String

    fun setPort(port: Int)

    val port: Int

    fun getUsername(): String

    fun getChannelListSortType(userId: Int): SortOrder

    fun getChannelListSortKey(userId: Int): String

    val showChannelIds: Boolean

    fun getUserListSortType(userId: Int): SortOrder

    fun getUserListSortKey(userId: Int): String

    fun getGroup(): String

    fun setLocalGroup(localGroup: String)

    fun isGroupValid(): Boolean

    fun setUserName(userName: String)

    fun getUserPhrase(): String

    fun getStoredUserPhrase(): String

    fun isLocalMode(): Boolean

    fun eventSoundsPercent(): Int

    fun isEventSoundsEnabled(): Boolean

    fun ttsFeatures(): Set<String>

    fun getSelectOrientation(): String

    fun isCredentialsInputVisible(): Boolean

    fun getLocalTilesSetting(): Boolean

    fun getMapZoom(): Int

    fun isMapGridEnabled(): Boolean

    fun isMapNightMode(): Boolean

    fun getMapLightingColor(): LedColor

    fun getEffectiveUserPhrase(): String

    fun setUserPhraseAndSync(userPhrase: String)

    fun putBoolean(name: String, value: Boolean)

    fun requestPermission(name: String)

    fun getApiVersion(defaultApiVersionString: String): String?

    fun getTlsVersion(defaultVersion: String): String

    fun canUseUserAndPass(): Boolean

    fun isUserAndPassForbidden(): Boolean

    fun isForbiddenAll(): Boolean

    fun isAllowBluetoothOnly(): Boolean

    fun isUrlPreventionEnabled(): Boolean

    fun bluetoothDeviceAddress(): String

    fun isBluetoothHeadsetMode(): Boolean

    fun isFlagSet(name: String): Boolean

    fun isPostNfcChat(): Boolean

    fun isScanNfcBackground(): Boolean

    fun isFirstLocationPermissionAsked(): Boolean

    fun disableWarning()

    fun getSignalThreshold(): Int

    fun getMinSignalDifference(): Int

    fun filterMaintenance(): Set<BeaconStatus>

    fun getBeaconLowBatteryThreshold(): Int

    fun getBeaconLastSeenDaysThreshold(): Int

    fun setBeaconLowBatteryThreshold(value: Int)

    fun setBeaconLastSeenDaysThreshold(value: Int)

    fun setBeaconMaintenanceFilters(value: Set<BeaconStatus>)

    val useRsmTimings: Boolean

    fun isUsePttiCallRequest(): Boolean

    fun isUserPhraseSaved(): Boolean

    fun isUserPhraseSaveAsk(): Boolean

    fun isAutoLogin(): Boolean

    fun getAccounts(): List<Account>

    fun saveAccounts(accounts: List<Account>)

    fun addAccount(account: Account)

    fun removeAccount(account: Account)

    fun selectAccount(account: Account, sync: Boolean)

    fun loadAccounts(): List<Account> = getAccounts()

    /** Stores the edited form of the selected account in its place (or adds it when none is selected). */
    fun updateAccount(account: Account) {
        val accounts = ArrayList(getAccounts())
        val index = accounts.indexOfFirst { it.selected }
        if (index >= 0) accounts[index] = account else accounts.add(account)
        saveAccounts(accounts)
    }

    /** Server accounts need a password unless the app runs in local mode (as LoginSettings). */
    fun isPasswordRequired(): Boolean = !isLocalMode()

    fun saveUserPhrase(userPhrase: String)

    fun getMicVolumeLevel(): Float

    fun getFixedCallVolumes(): VolumeControl

    fun setFixedCallVolumes(vol: VolumeControl)

    fun isVolumeControlDisabled(): Boolean

    fun isFixedCallVolumeEnabled(): Boolean

    fun setFixedCallVolumeEnabled(enabled: Boolean)

    fun getMinimumStartupVolumes(): VolumeControl

    fun setMinimumStartupVolumes(vol: VolumeControl)

    fun isMinimumVolumeDisabled(): Boolean

    fun isMinimumStartupVolumeEnabled(): Boolean

    fun setMinimumStartupVolumeEnabled(enabled: Boolean)

    val useHWIntents: Boolean

    fun firstCustomHardwareMapping(): PressType

    fun secondCustomHardwareMapping(): PressType

    fun isNumericSearch(): Boolean

    fun getSoundSchemeOverride(): FlexConfig.AppMode?

    fun isChannelSwitchEnabled(): Boolean

    fun isChannelSwitchReversed(): Boolean

    fun isHwIntentsPtt(): Boolean

    fun muteActions(): String

    fun isPttThrowsEmergency(): Boolean

    fun isHwIntentsDisablePttOnAccessory(): Boolean

    fun isBringToFrontByIntent(): Boolean

    fun bringToFrontActions(): String

    fun isRecordDelayEnabled(): Boolean

    fun isBootEnabled(): Boolean

    fun isPttAutoTestEnabled(): Boolean

    fun isSameOutputForSounds(): Boolean

    fun earphoneMode(): String

    fun pttAutoTestPttUp(): String

    fun pttAutoTestPttDown(): String

    fun pttAutoTestSource(): String

    fun isGsmVoiceDisabled(): Boolean

    fun isGsmDisableEvents(): Boolean

    fun isEchoCancelerEnabled(): Boolean

    fun isAutomaticGainControlEnabled(): Boolean

    fun isNoiseSuppressorEnabled(): Boolean

    fun isMigrationComplete(userId: Int): Boolean

    fun markMigrationComplete(userId: Int)

    fun getMapEngine(): FlexConfig.MapProvider

    val taskManagerMode: AlertMode

    fun isLogAllowed(): Boolean

    fun isLogAskAllowed(): Boolean

    fun isPoundAsPtt(): Boolean

    fun isHotButtonsEnabled(userphraseSave: Boolean): Boolean

    fun isHotButtonsShowContext(): Boolean

    fun isHotButtonsShowEmergency(): Boolean

    fun getPtt2Setting(): String

    fun resetUserPhrases()

    fun hasPreference(key: String): Boolean

    fun <T> getPreferenceOrDefault(key: String, default: T): T

    fun observeChanges(key: String): Observable<Unit>

    fun observeKeys(keys: List<String>): Observable<Unit>

    fun configUpdated(userId: Int): Date

    fun setConfigUpdated(userId: Int, date: Date)

    fun saveSelectedZone(userId: Int, zone: Int)

    val fontSize: com.norvivex.flex.FontSize

    /** The user list's row mode: the "font_size" setting (RefreshUserListAdapter reapplies it). */
    fun getListMode(): com.norvivex.flex.FontSize = fontSize

    /** The lists' text size level as the channel list reads it: 1 small, 2 medium, 3 large ("font_size"). */
    val statusMode: Int get() = fontSize.ordinal + 1

    fun setLockTaskMode(enabled: Boolean)

    /** The background location screen's "don't ask again": the prompt stays off from then on. */
    fun hideBackgroundLocationPrompt()

    /** Whether the background location prompt may show (off after its "don't ask again"). */
    fun isBackgroundLocationDialogShown(): Boolean

    fun isShortcutNoBackEnabled(): Boolean

    fun setShortcutNoBackEnabled(enabled: Boolean)

    fun getFloatingCallWidgetX(): Int

    fun getFloatingCallWidgetY(): Int

    fun setFloatingWidgetX(x: Int)

    fun setFloatingWidgetY(y: Int)

    fun isEnabled(key: String): Boolean

    fun setLock(config: String)

    fun getPreferences(context: Context): SharedPreferences

    fun getSharedPreferences(context: Context): SharedPreferences

    fun getString(key: String): String

    fun getOptionalBoolean(key: String): Boolean?

    fun setChannelListSortType(sortOrder: SortOrder, userId: Int)

    fun setUserListSortType(sortOrder: SortOrder, userId: Int)


    fun isConfigured(): Boolean

    fun isAllowed(packageName: String): Boolean

    fun getTimeLastSynchronized(): Long

    fun timeLastSynchronized(): Long = getTimeLastSynchronized()

    fun setTimeLastSynchronized(time: Long)

    fun getUserSetting(userId: Int): String?

    /** Whether raising an emergency is switched off on this device. */
    fun isEmergencyDisabled(): Boolean

    fun isLocalEmergency(): Boolean

    /** The mute menu follows the current channel ("use_current_channel") instead of each user's own. */
    fun useCurrentChannel(): Boolean = preferences.getBoolean("use_current_channel", false)

    /** The user book shows the private top list instead of all contacts; never in local mode. */
    val isUserBookActive: Boolean

    val isUserBookHidden: Boolean

    var isUserBookMode: Boolean

    /** Whether the user accepted the privacy policy (the drawer's policy entry is then hidden). */
    var privacyPolicyAccepted: Boolean

    /** The raw remote access policy code last received for the selected user. */
    var accessKey: String?

    /** Java-style name of [preferences], for callers that read the store as a property. */
    val sharedPreferences: SharedPreferences get() = preferences

    fun getHost(): String = getServer()

    fun getLocalGroupName(): String = getGroup()

    fun isLocal(): Boolean = isLocalMode()

    fun accountList(): List<Account> = getAccounts()

    fun getSortOrder(listType: Int): SortOrder = getChannelListSortType(listType)

    fun isBtHandsFree(): Boolean = isBluetoothHeadsetMode()

    fun isAecEnabled(): Boolean = isEchoCancelerEnabled()

    fun isNsEnabled(): Boolean = isNoiseSuppressorEnabled()

    fun isAgcEnabled(): Boolean = isAutomaticGainControlEnabled()

    // The beacon maintenance thresholds under the names their screens and use cases call: the
    // first slider is the low-battery threshold, the second the last-seen days.
    fun showMaintenance(): Int = getBeaconLowBatteryThreshold()

    fun showConsumed(): Int = getBeaconLastSeenDaysThreshold()

    fun setFirstValue(value: Int) = setBeaconLowBatteryThreshold(value)

    fun setSecondValue(value: Int) = setBeaconLastSeenDaysThreshold(value)

    fun lowBatteryThreshold(): Int = getBeaconLowBatteryThreshold()

    fun lastSeenDaysThreshold(): Int = getBeaconLastSeenDaysThreshold()

    fun setStatusFilters(filters: Set<BeaconStatus>) = setBeaconMaintenanceFilters(filters)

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
