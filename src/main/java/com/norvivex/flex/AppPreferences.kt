/*
 * Stores the app's settings in one SharedPreferences instance, reading each value with a fallback
 * default and writing it back with apply-style edits. Connection fields (server, port, username,
 * user phrase, group and operation mode) live as flat keys and are also copied into a JSON list of
 * Account entries under "accounts". Setters called with sync = true run syncSelectedAccount, which
 * copies the flat fields into the selected account. selectAccount works the other way and writes
 * an account's fields back into the flat keys. Per-user keys are built by accountPrefix from the
 * current server and port, every remote-access check reads the policy code under "lock", and
 * observeChanges turns preference listeners into Rx streams.
 */
package com.norvivex.flex

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.beacons.placement.BeaconStatus
import app.core.KeyNames
import app.core.PasswordHasher
import app.log.AppLogger
import app.preferences.PreferencesProvider
import app.settings.AppPreferences.AlertMode
import app.settings.AppPreferences.LedColor
import app.settings.AppPreferences.PressType
import app.settings.AppPreferences.SortOrder
import app.settings.FontSizeMapper
import app.settings.LedModeMapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvivex.flex.dto.Account
import com.norvivex.flex.dto.AccountMigrationDto
import com.norvivex.flex.dto.VolumeControl
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.StringTokenizer

/**
 * Many numeric settings (port, volumes, beacon thresholds) are stored as strings and parsed on
 * every read, so writers must keep storing them as strings or the getString calls fail with
 * ClassCastException.
 */
class AppPreferences(context: Context) : app.settings.AppPreferences {

    companion object {
        /**
         * Both suffixes share the same KeyNames.keyFor(1) stem and differ only in their trailing
         * text.
         */
        val PTT_SUFFIX = KeyNames.keyFor(1) + "_ptt"
        val MSG_SUFFIX = KeyNames.keyFor(1) + "_msg"

        /**
         * Default for filterMaintenance, returned when no set is stored and when any stored name
         * no longer parses as a BeaconStatus.
         */
        val MAINTENANCE_FILTERS = setOf(
            BeaconStatus.MAINTENANCE,
            BeaconStatus.LOW_BATTERY,
            BeaconStatus.PLACED,
            BeaconStatus.NOT_PLACED
        )
    }

    /**
     * Must stay above defaultAccount, because that initializer calls getters that read this field;
     * Kotlin runs property initializers in declaration order.
     */
    override val preferences = openPreferences(context)
    /**
     * Snapshot of the flat connection keys taken once at construction and never refreshed. The
     * first argument is the selected flag, set to true here. syncSelectedAccount seeds an empty
     * account list with it, and getAccounts keeps it even when it fails isValid. A non-numeric
     * group becomes 0.
     */
    override val defaultAccount: Account = Account(
        true,
        context.getString(com.norvivex.flex.ctech.R.string.settings_alias_account_default_name),
        getServer(),
        port,
        getUsername(),
        getEffectiveUserPhrase(),
        getGroup().toIntOrNull() ?: 0,
        if (isLocalMode()) Account.AccountType.LOCAL else Account.AccountType.SERVER,
        emptyList()
    )
    /**
     * Shared by configUpdated and setConfigUpdated so a stored date parses back with the same
     * pattern. Locale.US keeps the text independent of the device locale, and lazy creates the
     * formatter on first use only.
     */
    private val dateFormatLazy = lazy { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US) }

    /**
     * Every read and write in this class goes through this instance. getPreferences and
     * getSharedPreferences call this method again rather than returning the field.
     */
    override fun openPreferences(context: Context): SharedPreferences =
        PreferencesProvider.get(context)

    override fun getServer(): String = preferences.getString("server", "")!!
    /**
     * SharedPreferences.apply updates the in-memory map at once, so the syncSelectedAccount call
     * below already sees the new server.
     */
    override fun setServer(server: String) {
        preferences.edit().putString("server", server).apply()
        syncSelectedAccount()
    }
    override fun setServerUri(url: String) {
        preferences.edit().putString("srv_uri", url).apply()
    }

    override fun getServerUrl(): String {
        val url = preferences.getString("srv_uri", "")
        return if (url.isNullOrEmpty() && getServer().isEmpty()) {
            ""
        } else if (!url.isNullOrEmpty()) {
            url
        } else {
            "https://${getServer()}:4000"
        }
    }

    override fun setPort(port: Int) = setPort(port, sync = true)
    /**
     * Stored as a string with "65000" as the missing-key default. Any non-numeric stored text, for
     * example "abc", yields 0 instead of throwing.
     */
    override val port: Int get() = try {
        (preferences.getString("port", "65000") ?: "65000").toInt()
    } catch (e: NumberFormatException) {
        0
    }
    override fun getUsername(): String = preferences.getString("username", "")!!
    /**
     * The sort order is stored per account prefix. A name that is not a SortOrder constant makes
     * valueOf throw; the error is logged and INDEX_ASC is returned.
     */
    override fun getChannelListSortType(userId: Int): SortOrder {
        return try {
            SortOrder.valueOf(
                preferences.getString(
                    getChannelListSortKey(userId),
                    SortOrder.INDEX_ASC.name
                ) ?: SortOrder.INDEX_ASC.name
            )
        } catch (e: Exception) {
            AppLogger.error { "getChannelListSortType error=$e" }
            SortOrder.INDEX_ASC
        }
    }
    /**
     * Example: server "host", port 65000 and user 7 give "host:65000-7_channel_list_sort_type", so
     * changing server or port hides the previous sort order.
     */
    override fun getChannelListSortKey(userId: Int): String {
        return accountPrefix(userId) + "channel_list_sort_type"
    }
    override val showChannelIds get() = preferences.getBoolean("prefs_channels_ids", false)
    /**
     * Mirrors getChannelListSortType with the user-list key and the same INDEX_ASC fallback.
     */
    override fun getUserListSortType(userId: Int): SortOrder {
        return try {
            SortOrder.valueOf(
                preferences.getString(
                    getUserListSortKey(userId),
                    SortOrder.INDEX_ASC.name
                ) ?: SortOrder.INDEX_ASC.name
            )
        } catch (e: Exception) {
            AppLogger.error { "getUserListSortType error=$e" }
            SortOrder.INDEX_ASC
        }
    }

    override fun getUserListSortKey(userId: Int): String {
        return accountPrefix(userId) + "user_list_sort_type"
    }

    override fun getGroup(): String = preferences.getString("group", "") ?: ""
    override fun setLocalGroup(localGroup: String) = setGroup(localGroup, sync = true)

    // Only groups within 1024..65534 are stored, anything else is cleared
    fun setGroup(group: String, sync: Boolean) {
        // Writes the caller's original string, not the parsed number, so "01024" is stored as
        // written. Non-numeric input, 1023 and 65535 (0xFFFE is 65534) are all stored as "".
        val normalized = try {
            val value = group.toInt()
            if (value > 0xFFFE || value < 1024) throw NumberFormatException()
            group
        } catch (e: NumberFormatException) {
            ""
        }

        preferences.edit {
            putString("group", normalized)
        }
        if (sync) {
            syncSelectedAccount()
        }
    }

    /**
     * Uses the same 1024..65534 bounds as setGroup and must stay in step with it; an empty or
     * non-numeric group gives false.
     */
    override fun isGroupValid(): Boolean {
        var valid = false
        try {
            val value = getGroup().toInt()
            if (value > 0xFFFE || value < 1024) throw NumberFormatException()
            valid = true
        } catch (e: NumberFormatException) {
            // not a valid group number
        }
        return valid
    }

    /**
     * The port is written as a string because the port getter reads it with getString.
     */
    fun setPort(port: Int, sync: Boolean) {
        preferences.edit {
            putString("port", port.toString())
        }
        if (sync) {
            syncSelectedAccount()
        }
    }

    /**
     * Unlike setPort and setGroup, this setter always syncs the selected account.
     */
    override fun setUserName(userName: String) {
        preferences.edit {
            putString("username", userName)
        }
        syncSelectedAccount()
    }
    /**
     * "userphrase" holds the phrase as typed. "huserphrase" holds whatever saveUserPhrase
     * receives, which selectAccount fills with a SHA-1 hex value.
     */
    override fun getUserPhrase(): String = preferences.getString("userphrase", "") ?: ""
    override fun getStoredUserPhrase(): String = preferences.getString("huserphrase", "") ?: ""
    /**
     * Only the exact value "local" selects local mode; a missing key or any other text counts as
     * server mode.
     */
    override fun isLocalMode(): Boolean = preferences.getString("operation_mode", "server") == "local"
    override fun eventSoundsPercent() = preferences.getString("event_sounds_percent", "50")?.toInt() ?: 50
    /**
     * A percentage of 0 is what switches event sounds off; with the key missing the percentage is
     * 50.
     */
    override fun isEventSoundsEnabled() = eventSoundsPercent() != 0
    fun isBlueParrott() = preferences.getBoolean("blueparrott", false)
    /**
     * Same server:port-id shape as accountPrefix but without the trailing underscore, for example
     * "host:65000-3".
     */
    fun getEndpointKey(index: Int) = getServer() + ":" + port + "-" + index
    /**
     * When the key is missing the default is {"1","2","3","5"}. toSet returns a new set, so
     * callers never hold the instance that SharedPreferences returned.
     */
    override fun ttsFeatures(): Set<String> =
        preferences.getStringSet("tts_features", null)?.toSet() ?: setOf("1", "2", "3", "5")
    override fun getSelectOrientation() = preferences.getString("select_orientation", "-1")!!
    /**
     * The list is stored as one semicolon-separated string. StringTokenizer skips empty tokens, so
     * "a;;b;" gives [a, b].
     */
    fun getFavorites(): List<String> {
        val favs = ArrayList<String>()
        val favoritesString = preferences.getString("favorites_list", "")
        val st = StringTokenizer(favoritesString, ";")
        while (st.hasMoreTokens()) {
            favs.add(st.nextToken())
        }
        return favs
    }
    /**
     * Stays hidden whenever the lock policy is a forbidden-all variant, even if the flag is true.
     */
    override fun isCredentialsInputVisible() =
        preferences.getBoolean("credentials_input_visible", false) && !isForbiddenAll()

    override fun getLocalTilesSetting(): Boolean {
        return preferences.getBoolean("pref_local_map_use_local_tile_source", false)
    }

    override fun getMapZoom(): Int {
        return preferences.getInt("pref_local_map_zoom", 18)
    }

    fun isCompassMode(): Boolean {
        return preferences.getBoolean("map_compass_mode", false)
    }

    override fun isMapGridEnabled(): Boolean {
        return preferences.getBoolean("map_grid_mode", false)
    }

    override fun isMapNightMode(): Boolean {
        return preferences.getBoolean("map_night_mode", false)
    }

    /**
     * "DEFAULT" is used when no color is stored.
     */
    override fun getMapLightingColor(): LedColor {
        return LedColor.valueOf(
            preferences.getString("map_lighting_color", "DEFAULT") ?: "DEFAULT"
        )
    }

    fun getMapLedMode() = LedModeMapper.parse(
        preferences.getString("led_mode", "DEFAULT") ?: "DEFAULT"
    )
    /**
     * A non-blank typed phrase wins, then a non-blank stored phrase, otherwise "". Example:
     * userphrase "  " and huserphrase "abc" give "abc"; a blank stored value also gives "".
     */
    override fun getEffectiveUserPhrase(): String {
        val current = getUserPhrase()
        if (current.isNotBlank()) return current
        val stored = getStoredUserPhrase()
        return if (stored.isNotBlank()) stored else ""
    }

    /**
     * selectAccount passes sync = false so the account list is not rewritten from half-updated
     * keys while an account switch is in progress.
     */
    fun setUserPhraseValue(userPhrase: String, sync: Boolean) {
        preferences.edit {
            putString("userphrase", userPhrase)
        }
        if (sync) {
            syncSelectedAccount()
        }
    }

    override fun setUserPhraseAndSync(userPhrase: String) = setUserPhraseValue(userPhrase, sync = true)
    override fun putBoolean(name: String, value: Boolean) {
        preferences.edit {
            putBoolean(name, value)
        }
    }
    /**
     * Sets the named flag to true, the same value putBoolean(name, true) would write; isFlagSet
     * and isEnabled read it back.
     */
    override fun requestPermission(name: String) {
        preferences.edit {
            putBoolean(name, true)
        }
    }
    /**
     * Private mode only counts outside local mode; in local mode it reads as false whatever is
     * stored.
     */
    fun isUserBookPrivate() = !isLocalMode() && preferences.getBoolean("user_book_private_mode", false)
    fun setUserBookPrivateMode(isPrivate: Boolean) {
        // In local mode the write is dropped, so the stored value keeps its earlier state.
        if (!isLocalMode()) {
            preferences.edit {
                putBoolean("user_book_private_mode", isPrivate)
            }
        }
    }
    override fun getApiVersion(defaultApiVersionString: String): String? =
        preferences.getString("api_version", defaultApiVersionString)
    /**
     * True only for the two user-and-pass policies. With ALLOW_ALL as the missing-key default, an
     * unset lock gives false.
     */
    override fun canUseUserAndPass() = resolveLock(FlexConfig.RemoteAccessPolicy.ALLOW_ALL).run {
        this == FlexConfig.RemoteAccessPolicy.ALLOW_USER_AND_PASS || this == FlexConfig.RemoteAccessPolicy.ALLOW_USER_PASS_AND_BLUETOOTH
    }
    /**
     * The missing-key default here is FORBIDDEN_ALL, unlike the ALLOW_ALL passed by the other
     * checks.
     */
    override fun isUserAndPassForbidden() = !arrayOf(
        FlexConfig.RemoteAccessPolicy.ALLOW_USER_AND_PASS,
        FlexConfig.RemoteAccessPolicy.ALLOW_USER_PASS_AND_BLUETOOTH
    ).contains(resolveLock(FlexConfig.RemoteAccessPolicy.FORBIDDEN_ALL))
    /**
     * Covers both forbidden variants, including the one that also prevents URLs.
     */
    override fun isForbiddenAll() = resolveLock(FlexConfig.RemoteAccessPolicy.ALLOW_ALL).run {
        this == FlexConfig.RemoteAccessPolicy.FORBIDDEN_ALL || this == FlexConfig.RemoteAccessPolicy.FORBIDDEN_ALL_AND_PREVENT_URL
    }

    /**
     * ALLOW_USER_PASS_AND_BLUETOOTH also counts as Bluetooth being allowed, not only
     * ALLOW_BLUETOOTH_ONLY.
     */
    override fun isAllowBluetoothOnly() = resolveLock(FlexConfig.RemoteAccessPolicy.ALLOW_ALL).run {
        this == FlexConfig.RemoteAccessPolicy.ALLOW_USER_PASS_AND_BLUETOOTH || this == FlexConfig.RemoteAccessPolicy.ALLOW_BLUETOOTH_ONLY
    }
    fun isAllowAll() = resolveLock(FlexConfig.RemoteAccessPolicy.ALLOW_ALL) == FlexConfig.RemoteAccessPolicy.ALLOW_ALL
    override fun isUrlPreventionEnabled() = resolveLock(FlexConfig.RemoteAccessPolicy.ALLOW_ALL).run {
        this == FlexConfig.RemoteAccessPolicy.FORBIDDEN_ALL_AND_PREVENT_URL
    }

    /**
     * Reads the code written by setLock and converts it with fromCode; default.code is passed as
     * the value for a missing key.
     */
    fun resolveLock(default: FlexConfig.RemoteAccessPolicy): FlexConfig.RemoteAccessPolicy =
        FlexConfig.RemoteAccessPolicy.fromCode(preferences.getString("lock", default.code))

    override fun bluetoothDeviceAddress() = preferences.getString("bt_device_uuid", "") ?: ""
    /**
     * Hands-free mode also requires a non-blank stored device address, not just the flag.
     */
    override fun isBluetoothHeadsetMode() = bluetoothDeviceAddress().isNotBlank() && preferences.getBoolean("bt_hands_free", false)

    override fun isFlagSet(name: String) = preferences.getBoolean(name, false)
    override fun isPostNfcChat() = preferences.getBoolean("post_nfc_chat", false)
    fun setPostNfcChat(value: Boolean) { preferences.edit()?.putBoolean("post_nfc_chat", value)?.apply() }
    override fun isScanNfcBackground() = preferences.getBoolean("scan_nfc_background", false)
    override fun isFirstLocationPermissionAsked() = preferences.getBoolean("first_time_location_permission_asked", true)
    /**
     * The prompt is shown until hideBackgroundLocationPrompt writes false;
     * enableBackgroundLocationPrompt turns it back on.
     */
    override fun isBackgroundLocationDialogShown() = preferences.getBoolean("pref_show_background_location_permission_dialog", true)
    override fun hideBackgroundLocationPrompt() { preferences.edit { putBoolean("pref_show_background_location_permission_dialog", false) } }
    /**
     * Turns the background-location prompt and the share-interval warning back on together, as two
     * separate edits.
     */
    fun enableBackgroundLocationPrompt() {
        preferences.edit {
            putBoolean("pref_show_background_location_permission_dialog", true)
        }
        preferences.edit {
            putBoolean("pref_show_share_location_interval_warning", true)
        }
    }
    fun isShareLocationWarningShown() = preferences.getBoolean("pref_show_share_location_interval_warning", true)
    /**
     * Clears the same key that isShareLocationWarningShown reads, whose missing-key default is
     * true.
     */
    override fun disableWarning() { preferences.edit { putBoolean("pref_show_share_location_interval_warning", false) } }
    fun markProminentDisclosureShown() { preferences.edit { putBoolean("share_location_prominent_disclosure", true) } }

    override fun getBeaconLowBatteryThreshold() = preferences.getInt("pref_fixed_beacon_low_battery_threshold", 20)
    override fun getBeaconLastSeenDaysThreshold() = preferences.getInt("pref_fixed_beacon_last_seen_days_threshold", 5)
    /**
     * Both thresholds are stored as strings. Text that does not parse falls back to -60 and 10
     * through toIntOrNull.
     */
    override fun getSignalThreshold() = preferences.getString("pref_fixed_beacon_threshold", "-60")?.toIntOrNull() ?: -60
    override fun getMinSignalDifference() = preferences.getString("pref_fixed_beacon_min_signal_difference", "10")?.toIntOrNull() ?: 10
    /**
     * Stored names are mapped back with valueOf, so one unknown name makes the whole result fall
     * back to MAINTENANCE_FILTERS. The round trip with setBeaconMaintenanceFilters works only
     * while BeaconStatus.toString returns the constant name.
     */
    override fun filterMaintenance(): Set<BeaconStatus> {
        return try {
            preferences.getStringSet("pref_fixed_beacon_maintenance_filters", MAINTENANCE_FILTERS.map { it.toString() }.toSet())
                ?.map { BeaconStatus.valueOf(it) }?.toSet() ?: MAINTENANCE_FILTERS
        } catch (e: Exception) {
            MAINTENANCE_FILTERS
        }
    }
    override fun setBeaconLowBatteryThreshold(value: Int) = preferences.edit { putInt("pref_fixed_beacon_low_battery_threshold", value) }
    override fun setBeaconLastSeenDaysThreshold(value: Int) = preferences.edit { putInt("pref_fixed_beacon_last_seen_days_threshold", value) }
    override fun setBeaconMaintenanceFilters(value: Set<BeaconStatus>) = preferences.edit { putStringSet("pref_fixed_beacon_maintenance_filters", value.map { it.toString() }.toSet()) }

    /**
     * Goes through getPreferenceValue, so a missing key gives defaultVersion, and a stored null is
     * replaced by it too.
     */
    override fun getTlsVersion(defaultVersion: String) =
        getPreferenceValue<String?>("prefs_select_tls_version", defaultVersion) ?: defaultVersion

    /**
     * One string key drives all PTT checks below. isPttOrEmMode matches "ptt" and "ptt_em",
     * useRsmTimings matches "rsm1" and "rsm1_call_request", and isPttActive is true for any of
     * these four. "off" or any other value is inactive.
     */
    fun isPttEmMode() = preferences.getString("ptt_media_button_mode", "off") == "ptt_em"
    override val useRsmTimings get() = arrayOf("rsm1", "rsm1_call_request").contains(preferences.getString("ptt_media_button_mode", "off"))
    fun isPttOrEmMode() = arrayOf("ptt", "ptt_em").contains(preferences.getString("ptt_media_button_mode", "off"))
    override fun isUsePttiCallRequest() = preferences.getString("ptt_media_button_mode", "off") == "rsm1_call_request"
    fun isPttActive() = isPttOrEmMode() || useRsmTimings

    fun enableUserPhraseSave() = preferences.edit { putBoolean("userphrase_save", true) }
    fun enableSensorCheckLogin() = preferences.edit { putBoolean("SensorCheckLoginFlag", true) }
    /**
     * A missing key reads as true, so the check counts as enabled until false is written.
     */
    fun isSensorCheckLoginFlag() = preferences.getBoolean("SensorCheckLoginFlag", true)
    fun resetSensorCheckLaterFlag() = preferences.edit { putBoolean("SensorCheckLaterFlag", false) }

    fun disableUserPhraseSaveAsk() { preferences.edit { putBoolean("userphrase_save_ask", false) } }
    override fun isUserPhraseSaved() = preferences.getBoolean("userphrase_save", false)
    override fun isUserPhraseSaveAsk() = preferences.getBoolean("userphrase_save_ask", true)
    fun setAutoLogin(enabled: Boolean) { preferences.edit { putBoolean("autologin", enabled) } }
    /**
     * Auto-login also requires the user phrase to be saved, whatever "autologin" holds.
     */
    override fun isAutoLogin() = isUserPhraseSaved() && preferences.getBoolean("autologin", false)
    fun clearLoginSuccess() { preferences.edit { putBoolean("login_successful", false) } }

    // Writes the current connection settings into the selected account
    fun syncSelectedAccount() {
        // Seeds an empty list with the constructor-time defaultAccount, which is marked selected,
        // so there is always an entry to update below.
        if (getAccounts().isEmpty()) {
            addAccount(defaultAccount)
        }
        // The copy and the lookup come from two separate reads, so indexOf depends on Account
        // equality across separately parsed lists.
        val accounts = ArrayList(getAccounts())

        val acc = getAccounts().find { it.selected }

        if (acc != null) {
            val index = accounts.indexOf(acc)
            if (index > -1) {
                // Keeps the alias and the channel passwords, forces selected to true, and takes
                // every other field from the current flat keys.
                accounts[index] = Account(
                    true,
                    acc.alias,
                    getServer(),
                    port,
                    getUsername(),
                    getEffectiveUserPhrase(),
                    getGroup().toIntOrNull() ?: 0,
                    if (isLocalMode()) Account.AccountType.LOCAL else Account.AccountType.SERVER,
                    acc.channelsPasswords
                )
                saveAccounts(accounts)
            }
        }

        // When phrase saving is off, every account's userPhrase is blanked after the save above,
        // so no phrase is left in the stored JSON.
        if (!isUserPhraseSaved()) {
            val newAccounts = ArrayList(getAccounts())

            newAccounts.forEach { account ->
                account.userPhrase = ""
            }

            saveAccounts(newAccounts)
        }
    }

    override fun getAccounts(): List<Account> {
        // A missing key, blank text or "[]" returns an empty list straight away, without parsing.
        val content = preferences.getString("accounts", "[]") ?: "[]"

        if (content.isBlank() || content == "[]") {
            return emptyList()
        }

        // Parses the current format. Null channelsPasswords, which Gson can leave in fields Kotlin
        // declares non-null, become empty lists. Entries are kept only if isValid passes or they
        // equal defaultAccount, and an isValid that throws drops the entry. Any parse failure
        // yields an empty list.
        var accounts: List<Account>? = kotlin.runCatching {
            val listType = object : TypeToken<ArrayList<Account>>() {}.type
            Gson().fromJson<ArrayList<Account>>(content, listType).map {
                if (it.channelsPasswords == null) it.copy(channelsPasswords = emptyList()) else it
            }
        }.getOrDefault(emptyList()).filter { kotlin.runCatching { it.isValid() || it == defaultAccount }.getOrDefault(false) }

        // If the current-format parse worked but filtering removed every entry, the same JSON
        // still goes through the legacy conversion below.
        if (!accounts.isNullOrEmpty()) {
            return accounts
        }

        // Nothing usable in the current format, so read the legacy format and store it converted
        accounts = kotlin.runCatching {
            // Legacy entries keep selection, alias, server, port, username and phrase, and get
            // group 0, SERVER type and no channel passwords. Writing the converted list back means
            // the next read takes the current-format path; if this parse also fails the result is
            // empty.
            val listType = object : TypeToken<ArrayList<AccountMigrationDto>>() {}.type
            val accountList: List<AccountMigrationDto> = Gson().fromJson<ArrayList<AccountMigrationDto>>(content, listType)
            val newAccounts = ArrayList<Account>()
            accountList.forEach {
                newAccounts.add(
                    Account(
                        it.selected,
                        it.alias,
                        it.server,
                        it.port,
                        it.username,
                        it.userPhrase,
                        0,
                        Account.AccountType.SERVER,
                        emptyList()
                    )
                )
            }
            // The validation result is not used, the converted list is saved as it is
            newAccounts.forEach { it.isValid() }
            saveAccounts(newAccounts)

            newAccounts
        }.getOrDefault(emptyList())

        return accounts
    }

    /**
     * Replaces the whole stored list. Every account mutation reads the list, changes a copy and
     * writes all of it back.
     */
    override fun saveAccounts(accounts: List<Account>) {
        preferences.edit {
            putString("accounts", Gson().toJson(accounts))
        }
    }

    /**
     * An account equal to one already stored is not added again.
     */
    override fun addAccount(account: Account) {
        val accounts = ArrayList(getAccounts())

        val existedAccounts = getAccounts()

        val index = existedAccounts.indexOf(account)

        if (index < 0) {
            accounts.add(account)
            saveAccounts(accounts)
        }
    }

    /**
     * Removes the first equal entry. If none matches, the unchanged list is still written back.
     */
    override fun removeAccount(account: Account) {
        val accountsList = ArrayList(getAccounts())
        accountsList.remove(account)

        saveAccounts(accountsList)
    }

    /**
     * Marks the passed account selected and every stored entry selected only if it equals that
     * account.
     */
    override fun selectAccount(account: Account, sync: Boolean) {
        val accounts = ArrayList(getAccounts())

        account.selected = true

        accounts.forEach {
            it.selected = it == account
        }
        // With sync, the slot that was selected in a fresh read is replaced by the passed object,
        // so edits made to that object's fields are saved too.
        if (sync) {
            val currentAccount = getAccounts().find { it.selected }

            val index = currentAccount?.let { accounts.indexOf(it) }

            if (index != null && index > -1) {
                accounts[index] = account
            }
        }

        saveAccounts(accounts)

        // The account's fields are copied into the flat keys with sync = false throughout; syncing
        // in the middle would rebuild the selected account from a mix of old and new keys.
        preferences.edit {
            putString("username", account.username)
        }
        // A phrase that is already SHA-1 hex clears the typed phrase. Otherwise the plain phrase
        // is stored as typed.
        setUserPhraseValue(
            if (PasswordHasher.isSha1Hex(account.userPhrase))
                ""
            else
                account.userPhrase,
            sync = false
        )
        // Must run after setUserPhraseValue, because the plain-phrase branch hashes
        // getUserPhrase(), which is the value just written. Example: a phrase of "secret" stores
        // "secret" as userphrase and sha1Hex("secret") as huserphrase.
        saveUserPhrase(
            if (PasswordHasher.isSha1Hex(account.userPhrase))
                account.userPhrase
            else
                PasswordHasher.sha1Hex(getUserPhrase()),
            sync = false
        )
        preferences.edit {
            putString("server", account.server)
        }
        setPort(account.port, sync = false)

        val operationMode = if (account.type == Account.AccountType.LOCAL) "local" else "server"
        preferences.edit {
            putString("operation_mode", operationMode)
        }

        // setGroup clears out-of-range values, so a localGroup of 0 is stored as "".
        val localGroupValue = account.localGroup.toString()
        setGroup(localGroupValue, false)
    }

    override fun saveUserPhrase(userPhrase: String) = saveUserPhrase(userPhrase, sync = true)
    fun saveUserPhrase(userPhrase: String, sync: Boolean) {
        preferences.edit {
            putString("huserphrase", userPhrase)
        }
        if (sync) {
            syncSelectedAccount()
        }
    }

    /**
     * Stored as a string; a missing key gives 1.
     */
    fun getVolumeLevel() = preferences.getString("volume_level", "1")?.toFloat() ?: 1f
    override fun getMicVolumeLevel() = preferences.getString("mic_volume_level", "1")?.toFloat() ?: 1f
    /**
     * Built from "" when nothing is stored. The setter stores vol.toString(), so the VolumeControl
     * string constructor and toString must round-trip.
     */
    override fun getFixedCallVolumes() = VolumeControl(preferences.getString("volume_fixed_call", "") ?: "")
    override fun setFixedCallVolumes(vol: VolumeControl) { preferences.edit { putString("volume_fixed_call", vol.toString()) } }
    /**
     * The stored flag is inverted: true means disabled, and setFixedCallVolumeEnabled(true) writes
     * false. A missing key counts as disabled. The minimum-startup pair below works the same way.
     */
    override fun isVolumeControlDisabled() = preferences.getBoolean("volume_fixed_call_default", true)
    override fun isFixedCallVolumeEnabled() = !isVolumeControlDisabled()
    override fun setFixedCallVolumeEnabled(enabled: Boolean) { preferences.edit { putBoolean("volume_fixed_call_default", !enabled) } }
    override fun getMinimumStartupVolumes() = VolumeControl(preferences.getString("volume_minimum_startup", "") ?: "")
    override fun setMinimumStartupVolumes(vol: VolumeControl) { preferences.edit { putString("volume_minimum_startup", vol.toString()) } }
    override fun isMinimumVolumeDisabled() = preferences.getBoolean("volume_minimum_startup_default", true)
    override fun isMinimumStartupVolumeEnabled() = !isMinimumVolumeDisabled()
    override fun setMinimumStartupVolumeEnabled(enabled: Boolean) { preferences.edit { putBoolean("volume_minimum_startup_default", !enabled) } }

    /**
     * Reads the same key and default as isHwIntentsUsed.
     */
    override val useHWIntents get() = preferences.getBoolean("use_hw_intents", true)
    fun isHwIntentsUsed() = preferences.getBoolean("use_hw_intents", true)

    /**
     * The stored mapping is used only while hardware intents are on; otherwise "not_assigned" is
     * looked up. A value missing from PressType.byValue also gives NOT_ASSIGNED.
     * secondCustomHardwareMapping works the same way.
     */
    override fun firstCustomHardwareMapping() = preferences.getString("use_hw_intents_urgent_call_request", "not_assigned")?.let {
        PressType.byValue[if (isHwIntentsUsed()) it else "not_assigned"] ?: PressType.NOT_ASSIGNED
    } ?: PressType.NOT_ASSIGNED
    override fun secondCustomHardwareMapping() = preferences.getString("use_hw_intents_normal_call_request", "not_assigned")?.let {
        PressType.byValue[if (isHwIntentsUsed()) it else "not_assigned"] ?: PressType.NOT_ASSIGNED
    } ?: PressType.NOT_ASSIGNED

    fun isSosCancelAlarm() = preferences.getBoolean("use_hw_intents_sos_cancel_prealarm", true)
    override fun isNumericSearch() = preferences.getBoolean("channeldigkb", false)

    /**
     * contains tells "no override", which returns null, apart from a stored value. The setter
     * removes the key for null, so the two methods stay consistent.
     */
    override fun getSoundSchemeOverride(): FlexConfig.AppMode? = if (preferences.contains("sound_scheme_override")) {
        FlexConfig.AppMode.fromCode(
            preferences.getString("sound_scheme_override", FlexConfig.AppMode.NORVIVEX.code)
        )
    } else {
        null
    }

    fun setSoundSchemeOverride(value: FlexConfig.AppMode?) {
        if (value != null) {
            preferences.edit { putString("sound_scheme_override", value.code) }
        } else {
            preferences.edit { remove("sound_scheme_override") }
        }
    }

    override fun isChannelSwitchEnabled() = preferences.getBoolean("use_hw_intents_channel", true)
    override fun isChannelSwitchReversed() = preferences.getBoolean("use_hw_intents_channel_reverse", false)
    override fun isHwIntentsPtt() = preferences.getBoolean("use_hw_intents_ptt", true)
    override fun muteActions() = preferences.getString("mute_button_intent", "") ?: ""
    fun setMuteButtonIntent(mute: String) { preferences.edit()?.putString("mute_button_intent", mute)?.apply() }
    fun isSosEnabled() = preferences.getBoolean("use_hw_intents_sos", true)
    fun isSosCancelAlarmEnabled() = preferences.getBoolean("use_hw_intents_sos_cancel_alarm", true)
    override fun isPttThrowsEmergency() = preferences.getBoolean("use_hw_intents_ptt_as_sos", false)
    override fun isHwIntentsDisablePttOnAccessory() = preferences.getBoolean("use_hw_intents_disable_ptt_on_accessory", false)
    fun isBringToForegroundOnPtt() = preferences.getBoolean("bring_to_foreground_on_ptt", false)
    override fun isBringToFrontByIntent() = preferences.getBoolean("use_hw_intents_bring_to_front_by_intent", false)
    override fun bringToFrontActions(): String = preferences.getString("use_hw_intents_bring_to_front_intent", "") ?: ""
    fun setBringToFrontIntent(value: String) = preferences.edit { putString("use_hw_intents_bring_to_front_intent", value) }

    override fun isRecordDelayEnabled() = preferences.getBoolean("mic_open_after_ptt_start_tone", true)

    override fun isBootEnabled() = preferences.getBoolean("boot", false)
    fun setBootEnabled(enabled: Boolean) { preferences.edit { putBoolean("boot", enabled) } }

    override fun isPttAutoTestEnabled() = preferences.getBoolean("audio_ptt_auto_test", false)
    override fun isSameOutputForSounds() = preferences.getBoolean("use_audio_sound_n_voice_same_output", false)
    override fun earphoneMode() = preferences.getString("earphone_options2", "always_one")!!
    override fun pttAutoTestPttUp() = preferences.getString("audio_ptt_auto_test_ptt_up", "5") ?: "5"
    override fun pttAutoTestPttDown() = preferences.getString("audio_ptt_auto_test_ptt_down", "5") ?: "5"
    override fun pttAutoTestSource() = preferences.getString("audio_ptt_auto_test_source", "OSR") ?: "OSR"

    override fun isGsmVoiceDisabled() = preferences.getBoolean("use_audio_effect_gsm_disable_voice", false)
    override fun isGsmDisableEvents() = preferences.getBoolean("use_audio_effect_gsm_disable_events", false)
    override fun isEchoCancelerEnabled() = preferences.getBoolean("use_audio_effect_aec", false)
    override fun isAutomaticGainControlEnabled() = preferences.getBoolean("use_audio_effect_agc", false)
    override fun isNoiseSuppressorEnabled() = preferences.getBoolean("use_audio_effect_ns", false)
    fun isGainVisualizerEnabled() = preferences.getBoolean("mig_gain_visualizer", true)

    /**
     * Entries are accountPrefix strings, so completion is tracked per server, port and user; after
     * a server change the same user id reads as not migrated.
     */
    override fun isMigrationComplete(userId: Int) = preferences.getStringSet("pref_settings_migration_complete_for_users", emptySet())?.contains(accountPrefix(userId)) ?: false
    override fun markMigrationComplete(userId: Int) {
        preferences.edit {
            // Copies into a new HashSet before adding, because the set returned by getStringSet
            // must not be modified in place.
            val completeUsers = HashSet<String>().apply {
                addAll(preferences.getStringSet("pref_settings_migration_complete_for_users", emptySet()) ?: emptySet())
                add(accountPrefix(userId))
            }
            putStringSet("pref_settings_migration_complete_for_users", completeUsers)
        }
    }

    fun isRedundant() = preferences.getBoolean("redundant", false)

    /**
     * Falls back to the MAPBOX code when no engine is stored.
     */
    override fun getMapEngine(): FlexConfig.MapProvider =
        FlexConfig.MapProvider.fromCode(
            preferences.getString("pref_local_map_engine", FlexConfig.MapProvider.MAPBOX.code)
        )

    fun setTaskManagerMode(stringConfig: String) { preferences.edit { putString("prefs_task_manger_enhanced_mode", stringConfig) } }
    /**
     * Defaults to "0"; any value missing from AlertMode.byValue gives DISABLED.
     */
    override val taskManagerMode: AlertMode get() {
        val pref = preferences.getString("prefs_task_manger_enhanced_mode", "0")
        return AlertMode.byValue[pref] ?: AlertMode.DISABLED
    }

    override fun isLogAllowed() = preferences.getBoolean("prefs_allow_log", true)
    override fun isLogAskAllowed() = preferences.getBoolean("prefs_allow_log_ask", true)

    /**
     * Writes only "ptt" or "off", never the other media-button modes.
     */
    fun setPttMediaButtonMode(isOn: Boolean) { preferences.edit { putString("ptt_media_button_mode", if (isOn) "ptt" else "off") } }

    fun isVolumeDownPtt(): Boolean = preferences.getBoolean("useVolumeDownAsPtt", false)
    override fun isPoundAsPtt() = preferences.getBoolean("usePoundAsPtt", false)

    /**
     * Returns false whenever the caller passes userphraseSave = true, regardless of the stored
     * flag.
     */
    override fun isHotButtonsEnabled(userphraseSave: Boolean) = preferences.getBoolean("hot_buttons", true) && !userphraseSave
    override fun isHotButtonsShowContext() = preferences.getBoolean("hot_buttons_show_context", true)
    override fun isHotButtonsShowEmergency() = preferences.getBoolean("hot_buttons_show_emergency", true)

    override fun getPtt2Setting(): String = preferences.getString("ptt2_group", "") ?: ""

    fun isNameAliasEnabled() = preferences.getBoolean("name_alias_enable", false)
    fun setNameAliasEnabled(enabled: Boolean) { preferences.edit { putBoolean("name_alias_enable", enabled) } }

    override fun getTimeLastSynchronized() = preferences.getLong("pref_time_last_synchronized", 0)
    override fun setTimeLastSynchronized(time: Long) = preferences.edit { putLong("pref_time_last_synchronized", time) }

    /**
     * Clears both the typed and the stored phrase only when phrase saving is off. Each of the
     * first two calls already syncs the selected account before the final sync.
     */
    override fun resetUserPhrases() {
        if (!isUserPhraseSaved()) {
            setUserPhraseAndSync("")
            saveUserPhrase("")
            syncSelectedAccount()
        }
    }

    override fun hasPreference(key: String) = preferences.contains(key)

    /**
     * The branch is chosen by the runtime type of value. A null matches String? and goes to
     * putString with null, which SharedPreferences treats as removing the key. Unsupported types
     * throw before apply, so nothing is written.
     */
    fun <T> setPreferenceValue(key: String, value: T) {
        val editor = preferences.edit()
        when (value) {
            is String? -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> throw IllegalArgumentException("Unable to set value to preference for type ${value?.let { (it as Any)::class }}")
        }
        editor.apply()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getPreferenceValue(key: String, default: T): T {
        if (!hasPreference(key)) {
            return default
        }

        return when (default) {
            is String? -> preferences.getString(key, default)
            is Boolean -> preferences.getBoolean(key, false)
            is Int -> preferences.getInt(key, 0)
            is Float -> preferences.getFloat(key, 0f)
            is Long -> preferences.getLong(key, 0)
            is Set<*> -> preferences.getStringSet(key, emptySet())
            else -> throw IllegalAccessException("Unable to get value from preferences for type of ${default?.let { (it as Any)::class }}")
        } as T
    }

    /**
     * Also replaces a null result, such as a stored null string, with default.
     */
    override fun <T> getPreferenceOrDefault(key: String, default: T): T {
        return getPreferenceValue(key, default) ?: default
    }

    /**
     * The listener is registered when the stream is subscribed and unregistered in doFinally
     * (completion, error or dispose). It emits Unit only for the watched key, with no payload and
     * no initial value.
     */
    override fun observeChanges(key: String): Observable<Unit> {
        val subject = lq.b_2<Unit>()
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
            if (changedKey == key) {
                subject.onNext(Unit)
            }
        }
        return subject
            .doOnSubscribe { preferences.registerOnSharedPreferenceChangeListener(listener) }
            .doFinally { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    /**
     * Emits once for any change to any listed key; an empty list merges no sources and completes
     * at once.
     */
    override fun observeKeys(keys: List<String>): Observable<Unit> {
        val observables = keys.map { observeChanges(it) }
        return Observable.merge(observables)
    }

    /**
     * Stored per accountPrefix; a missing value gives Date(0), the epoch.
     */
    override fun configUpdated(userId: Int): Date {
        val timeString = preferences.getString("${accountPrefix(userId)}my_norvivex_config_last_update", null)
        return timeString?.let { dateFormatLazy.value.parse(it) } ?: Date(0)
    }

    override fun setConfigUpdated(userId: Int, date: Date) {
        preferences.edit().putString("${accountPrefix(userId)}my_norvivex_config_last_update", dateFormatLazy.value.format(date)).apply()
    }

    /**
     * -1 means no zone has been saved for this account prefix.
     */
    fun getChannelZone(userId: Int) = preferences.getInt(channelZoneKey(userId), -1)
    override fun saveSelectedZone(userId: Int, zone: Int) {
        preferences.edit { putInt(channelZoneKey(userId), zone) }
    }
    fun channelZoneKey(userId: Int) = "${accountPrefix(userId)}channel_list_zone"

    /**
     * The stored value is upper-cased before FontSizeMapper parses it; an IllegalArgumentException
     * keeps MEDIUM.
     */
    override val fontSize: FontSize get() {
        var fontSize = FontSize.MEDIUM
        try {
            fontSize = FontSizeMapper.parse(
                preferences.getString("font_size", "NORMAL")?.uppercase(Locale.getDefault())!!
            )
        } catch (e: IllegalArgumentException) {
            // unknown values keep the default size
        }
        return fontSize
    }

    fun isScreenAppLock() = preferences.getBoolean("screen_app_lock", false)
    override fun setLockTaskMode(enabled: Boolean) { preferences.edit()?.putBoolean("screen_app_lock", enabled)?.apply() }

    override fun isShortcutNoBackEnabled() = preferences.getBoolean("shortcuts_block_back", true)
    override fun setShortcutNoBackEnabled(enabled: Boolean) = preferences.edit { putBoolean("shortcuts_block_back", enabled) }

    override fun getFloatingCallWidgetX() = preferences.getInt("floating_call_widget_position_x", 0)
    override fun setFloatingWidgetX(x: Int) = preferences.edit { putInt("floating_call_widget_position_x", x) }
    override fun getFloatingCallWidgetY() = preferences.getInt("floating_call_widget_position_y", 0)
    override fun setFloatingWidgetY(y: Int) = preferences.edit { putInt("floating_call_widget_position_y", y) }

    override fun isEnabled(key: String): Boolean = preferences.getBoolean(key, false)

    /**
     * Writes the policy code that resolveLock reads for every remote-access check.
     */
    override fun setLock(config: String) { preferences.edit { putString("lock", config) } }

    // Key prefix for settings stored per server, port and user
    fun accountPrefix(userId: Int) = "${getServer()}:$port-${userId}_"

    override fun getPreferences(context: Context) = openPreferences(context)
    override fun getSharedPreferences(context: Context) = openPreferences(context)
    override fun getString(key: String) = preferences.getString(key, "") ?: ""
    /**
     * Returns null when the key is missing, so callers can tell "unset" from false.
     */
    override fun getOptionalBoolean(key: String) = if (preferences.contains(key)) preferences.getBoolean(key, false) else null
    override fun setChannelListSortType(sortOrder: SortOrder, userId: Int) = preferences.edit { putString(getChannelListSortKey(userId), sortOrder.name) }
    override fun setUserListSortType(sortOrder: SortOrder, userId: Int) = preferences.edit { putString(getUserListSortKey(userId), sortOrder.name) }
    /**
     * Same as syncSelectedAccount, which copies the current flat credentials into the selected
     * account.
     */
    fun onCredentialsChanged() = syncSelectedAccount()
    /** A key of its own for each user of each server: server, port and user id. */
    override fun getUserSetting(userId: Int): String? = accountPrefix(userId)
    override fun isEmergencyDisabled() = preferences.getBoolean("emergency_disabled", false)
    override fun isLocalEmergency() = preferences.getBoolean("local_emergency", false)
    /** Configured: a remote access policy other than ALLOW_ALL is stored. */
    override fun isConfigured() = !isAllowAll()
    /** A stored allow-list of packages, when there is one; without it every package is allowed. */
    override fun isAllowed(packageName: String) = preferences.getStringSet("allowed_packages", null)?.contains(packageName) ?: true
    /**
     * Both user-book flags come from derived values: active follows private mode, and hidden
     * follows local mode.
     */
    override val isUserBookActive get() = isUserBookPrivate()
    override val isUserBookHidden get() = isLocalMode()
    /**
     * Writes go through setUserBookPrivateMode, so in local mode a set has no effect.
     */
    override var isUserBookMode
        get() = isUserBookPrivate()
        set(value) = setUserBookPrivateMode(value)
    override var privacyPolicyAccepted
        get() = preferences.getBoolean("privacy_policy_accepted", false)
        set(value) = preferences.edit { putBoolean("privacy_policy_accepted", value) }
    /**
     * Stored under "access_policy", a different key from the "lock" code used by the remote-access
     * checks.
     */
    override var accessKey
        get() = preferences.getString("access_policy", null)
        set(value) = preferences.edit { putString("access_policy", value) }
}
