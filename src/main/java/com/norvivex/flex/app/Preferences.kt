/*
 * Settings screen built on the framework PreferenceActivity. onCreate inflates the preferences
 * XML, keeps the preferences it needs in lateinit fields, and shows, hides or fills them from
 * device capabilities, server account config and stored settings before attaching change and click
 * listeners. Edits go through onPreferenceChange, which validates values such as port and group
 * and returns false to reject them. onSharedPreferenceChanged reacts after values are stored.
 * onResume registers the close and kicked receivers, a connection subscription and the
 * shared-preference listener, and onPause releases the same set, so the two must stay paired.
 * settingsEditable and logoutLock decide whether the login fields can be edited or are hidden.
 */
package com.norvivex.flex.app

import app.contacts.selected
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import android.os.Build
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.EditTextPreference
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceActivity
import android.preference.PreferenceCategory
import android.preference.PreferenceGroup
import android.preference.PreferenceScreen
import android.preference.TwoStatePreference
import android.view.KeyEvent
import android.view.Window
import android.widget.Toast
import app.adapters.CallbackAdapter2
import adapters.FilterAdapter2
import app.adapters.FunctionAdapter2
import app.adapters.IntentLogger
import app.core.DeviceIdProvider
import app.core.IntentDumper
import app.core.NfcSearchToggleLog
import app.core.PasswordHasher
import app.core.PreferenceUtils
import app.beacon6.BeaconPlacementFeature
import app.feature.FeatureHelper
import app.call.ButtonController
import app.channel.PlaylistView
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ConnectionFlags
import com.norvivex.flex.DeviceAdminReceiver
import com.norvivex.flex.DeviceState
import com.norvivex.flex.ctech.R
import com.norvivex.flex.dto.Account
import app.config.PreferenceStore
import connection2.ConnectionInfo
import connection2.ConnectionManager
import app.emergency11.EmergencyController
import enums.AnchorUtil
import app.features2.FeatureManager
import app.hotkey.HotkeyReceiver
import inject.Injector
import app.intent.select.IntentKey
import app.contacts.ContactStore
import java.util.ArrayList
import java.util.LinkedList
import keyguard.KeyguardEventHandler
import keyguard.ReleaseKeyguardEvent
import keys.OnChangeTag
import keys.VolumeKeyHandlerHolder
import app.ptt5.AudioEffectClickListener
import listeners.ChannelSelectListener
import listeners.EventSoundsListener
import listeners.HwIntentsChannelListener
import listeners.HwIntentsListener
import listeners.LocalMapEngineListener
import app.ptt5.MediaButtonListener
import app.ptt5.OpenAccountsListener
import app.ptt5.OpenAlternateVolumeListener
import app.ptt5.OpenMediaVolumeListener
import app.ptt5.OpenTrafficDetailsListener
import app.ptt5.OpenTtsSettingsListener
import listeners.ResetWarningsListener
import app.ptt5.SetSummaryListener
import app.ptt5.ShowAboutDialogListener
import app.ptt5.ShowInfoDialogListener
import lockdown.PreferencesDataStore
import lockdown.PreferencesProvider
import app.log.AppLogger
import app.log.CrashLog
import app.model.User2
import model.hasLocalMapTiles
import model.hasMpen
import model.hasZoomLevel
import model.isTrAllowed
import app.connection2.AppProvider
import taltevio.LanroRiaReceiver
import rx.SubscriptionHandle
import settings.AppPreferences as AppSettings
import app.speech.SpeechController
import util.DeviceModels
import util.Flavors
import util.ReceiverUtils

/**
 * Serves as the change listener for most preferences and as the shared-preference listener, and
 * implements KeyguardEventHandler by returning itself from getActivity.
 */
class Preferences:PreferenceActivity(),
    Preference.OnPreferenceChangeListener,
    SharedPreferences.OnSharedPreferenceChangeListener,
    KeyguardEventHandler
{
    companion object {
        /**
         * Tag used for every CrashLog call in this class.
         */
        val TAG = PreferenceActivity::class.java.simpleName
    }
    // Handles to preferences looked up in onCreate. A removed preference object stays valid, which
    // lets applyLockedState and setAutologinVisible add the same objects back into their group
    // later.
    lateinit var batteryOptimizationPref:CheckBoxPreference
    lateinit var btDevicePref:ListPreference
    lateinit var btHandsFreePref:CheckBoxPreference
    lateinit var blueparrottPref:CheckBoxPreference
    lateinit var orientationPref:ListPreference
    lateinit var volumeLevelPref:ListPreference
    lateinit var soundSchemeOverridePref:Preference
    lateinit var pttStartTonePref:CheckBoxPreference
    lateinit var ptt2OptionPref:ListPreference
    lateinit var ptt2GroupPref:ListPreference
    lateinit var fontSizePref: ListPreference
    lateinit var trafficPref: Preference
    lateinit var pttMediaButtonModePref: ListPreference
    lateinit var apiVersionPref: ListPreference
    lateinit var prefs: SharedPreferences
    // Both receivers only log the intent and finish the activity. They are created in onCreate,
    // registered in onResume and unregistered in onPause.
    var closeReceiver: BroadcastReceiver? = null
    var kickedReceiver: BroadcastReceiver? = null
    var closeFilter: IntentFilter? = null
    lateinit var hwIntentsScreen: PreferenceScreen
    lateinit var hwIntentsChannelReversePref: CheckBoxPreference
    lateinit var hotButtonsPref: CheckBoxPreference
    lateinit var hotButtonsScreen: PreferenceScreen
    lateinit var aecPref: CheckBoxPreference
    lateinit var nsPref: CheckBoxPreference
    lateinit var agcPref: CheckBoxPreference
    lateinit var eventSoundsPercentPref: ListPreference
    // Assigned in onResume and disposed in onPause.
    lateinit var connectionSubscription: SubscriptionHandle
    lateinit var tlsVersionPref: ListPreference
    lateinit var operationModePref: ListPreference
    // Selected ContactStore entry, read once in onCreate. It may be null, in which case the
    // traffic preference is removed.
    var connectionConfig:User2? = null
    lateinit var usernamePref: EditTextPreference
    lateinit var userphrasePref: EditTextPreference
    lateinit var userphraseSavePref: CheckBoxPreference
    lateinit var credentialsVisiblePref: CheckBoxPreference
    lateinit var serverPref: EditTextPreference
    lateinit var portPref: EditTextPreference
    lateinit var groupPref: EditTextPreference
    lateinit var accountsPref:Preference
    lateinit var bringToFrontByIntentPref: Preference
    lateinit var bringToFrontIntentPref: Preference
    lateinit var muteButtonIntentPref: Preference
    lateinit var autologinPref: Preference
    lateinit var overlayPermissionPref: CheckBoxPreference
    lateinit var floatingCallWidgetPref: CheckBoxPreference
    // settingsProvider supplies the device state (configured, small screen, TLS) and
    // sessionProvider the stored app settings. Both are read through value.
    val settingsProvider = Injector.inject(DeviceState::class.java)
    val sessionProvider = Injector.inject(AppSettings::class.java)

    // Set from the logout_lock intent extra in onCreate or by setFlag. When true, onResume hides
    // the login fields through applyLockedState.
    var logoutLock = false
    // True only when the connection was in Logout or Dissconnected state at onCreate. It gates
    // editing of login, server, orientation, TLS, API version and hot buttons, and it also decides
    // whether map options are shown.
    var settingsEditable = false
    /** The server's logout lock for the selected user: locks or unlocks the login fields at once. */
    fun setFlag(locked: Boolean) = runOnUiThread {
        // Stored as well, so onResume applies the lock again when it is true.
        logoutLock = locked
        applyLockedState(locked)
    }
    // Adds or removes the cached autologin preference in the user group. Callers pass the
    // saved-userphrase flag, so autologin shows only while the userphrase is saved.
    fun setAutologinVisible(visible: Boolean) {
        val userSettings  = findPreference("user") as PreferenceGroup
        if (visible) {
            userSettings.addPreference(autologinPref)
        } else {
            userSettings.removePreference(autologinPref)
        }
    }
    // Runs in local mode from onResume. It strips the server login fields and the emergency,
    // hardware-intent and network related entries, then puts back the group field that onCreate
    // removed, so the group is only offered in local mode.
    fun hideUnusedPreferences() {
        val preferenceScreen = preferenceScreen
        val userSettings = findPreference("user") as PreferenceGroup
        PreferenceUtils.applyRemovals(
            preferenceScreen,arrayOf(
                "user->userphrase",
                "user->userphrase_save",
                "user->server",
                "user->port",
                "user->fullscreen_incoming_emergency",
                "user->name_alias_enable",
                "user->hot_buttons",
                "user->use_hot_buttons_screen",
                "hardware->use_hw_intents_screen->use_hw_intents_sos",
                "hardware->use_hw_intents_screen->use_hw_intents_channel",
                "hardware->use_hw_intents_screen->use_hw_intents_channel_reverse",
                "hardware->use_hw_intents_screen->use_double_click_for_emergency",
                "hardware->use_hw_intents_screen->use_hw_intents_ptt_as_sos",
                "hardware->use_hw_intents_screen->use_hw_intents_sos_cancel_prealarm",
                "hardware->use_hw_intents_screen->use_hw_intents_sos_cancel_alarm",
                "hardware->use_hw_intents_screen->use_hw_intents_yellow",
                "audio->use_double_click_for_emergency",
                "audio->lwp_endless_no_dispatcher_tone",
                "emergency_category",
                "remote_control",
                "video",
                "category_task_manager",
                "category_tls_version",
                "category_api_version",
                "tts",
                "map",
                "beacon_placement",
                "net"))
        userSettings.addPreference(groupPref)
    }
    // With local true, the seven login and account preferences are removed from the user group.
    // With false, they are added back and autologin follows the saved-userphrase flag. Afterwards,
    // when user and pass or Bluetooth-only is allowed, the rest of the screen is disabled through
    // disablePreferences.
    fun applyLockedState(local:Boolean) {
        val preferenceScreen = preferenceScreen
        val userSettings = findPreference("user") as PreferenceGroup
        val p_ = AppPreferences(this)
        if (local) {
            userSettings.removePreference(userphrasePref)
            userSettings.removePreference(userphraseSavePref)
            userSettings.removePreference(serverPref)
            userSettings.removePreference(portPref)
            userSettings.removePreference(usernamePref)
            userSettings.removePreference(operationModePref)
            userSettings.removePreference(accountsPref)
        } else {
            userSettings.addPreference(userphrasePref)
            userSettings.addPreference(userphraseSavePref)
            userSettings.addPreference(serverPref)
            userSettings.addPreference(portPref)
            userSettings.addPreference(usernamePref)
            userSettings.addPreference(operationModePref)
            userSettings.addPreference(accountsPref)

            setAutologinVisible(p_.isUserPhraseSaved())
        }
        // Inside this branch the third argument is always true, so the Bluetooth device,
        // hands-free and blueparrott entries are always left untouched here.
        if(p_.canUseUserAndPass()||p_.isAllowBluetoothOnly()){
            disablePreferences(preferenceScreen,
                p_.canUseUserAndPass(),
                p_.canUseUserAndPass()||p_.isAllowBluetoothOnly())
        }
    }

    // Disables each top-level non-category preference and each direct child of every category,
    // skipping those in savedPreferences, which keep their current state. Deeper children, such as
    // entries on a sub-screen, are switched off through their parent. Example: disableCredentials
    // true and disableBtDeviceSelection false leaves username, userphrase, userphrase_save and
    // credentials_input_visible as they were and turns every other category entry off. Nothing is
    // re-enabled here.
    fun disablePreferences(preferenceScreen: PreferenceScreen, disableCredentials: Boolean, disableBtDeviceSelection: Boolean) {
        val savedPreferences: MutableList<Preference> = ArrayList()

        if (disableCredentials) {
            savedPreferences.add(usernamePref)
            savedPreferences.add(userphrasePref)
            savedPreferences.add(userphraseSavePref)
            savedPreferences.add(credentialsVisiblePref)
        }

        if (disableBtDeviceSelection) {
            savedPreferences.add(btDevicePref)
            savedPreferences.add(btHandsFreePref)
            savedPreferences.add(blueparrottPref)
        }

        var j: Int
        var i: Int = 0
        while (i < preferenceScreen.preferenceCount) {
            val preference = preferenceScreen.getPreference(i)

            if (preference is PreferenceCategory) {
                j = 0
                while (j < preference.preferenceCount) {
                    val innerPreference = preference.getPreference(j)

                    if (savedPreferences.contains(innerPreference)) {
                        j++
                        continue
                    }

                    innerPreference.isEnabled = false

                    j++
                }
            } else {
                preference.isEnabled = false
            }

            i++
        }
    }
    // Re-syncs the server, port, group, username and userphrase summaries with AppPreferences, and
    // sets the server, port and group enabled state from settingsEditable. Each field shows its
    // stored value, or a placeholder string when the value is empty. Lookups can return null once
    // a field has been removed from the screen, and each one is null-checked.
    fun refreshSummaries() {
        val p_ = AppPreferences(this)
        preferenceManager.findPreference("server")?.isEnabled = settingsEditable
        preferenceManager.findPreference("port")?.isEnabled = settingsEditable
        preferenceManager.findPreference("group")?.isEnabled = settingsEditable
        val server = findPreference("server") as EditTextPreference?
        val port = findPreference("port") as EditTextPreference?
        val group = findPreference("group") as EditTextPreference?

        val s = p_.getServer()
        if (server != null) {
            if (s.isNotEmpty())
                server.summary = s
            else
                server.setSummary(R.string.settings_summary_server)
        }

        val p = p_.port
        // Port 0 counts as unset. Example: a stored 5060 shows 5060, while 0 shows the
        // placeholder.
        if (p != 0) {
            port?.summary = "" + p
        } else {
            port?.setSummary(R.string.settings_summary_port)
        }

        val g = p_.getGroup()
        if (group != null) {
            if (g.isNotEmpty())
                group.summary = g
            else
                group.setSummary(R.string.settings_summary_group)
        }
        val username = findPreference("username") as EditTextPreference?
        val password = findPreference("userphrase") as EditTextPreference?
        val u = p_.getUsername()
        if (username != null) {
            if (u.isNotEmpty())
                username.summary = u
            else
                username.setSummary(R.string.settings_summary_username)
        }

        // The userphrase itself is never shown. Any current or stored userphrase gives a fixed
        // fake-hash text instead.
        if (password != null) {
            if (p_.getUserPhrase().isNotEmpty() || p_.getStoredUserPhrase().isNotEmpty())
                password.setSummary(R.string.settings_summary_fake_hash_password)
            else
                password.setSummary(R.string.settings_summary_password)
        }
    }
    // Leaves the Bluetooth list with a single choice whose value is empty. An empty value is what
    // keeps btHandsFreePref disabled in handlePreferenceChange.
    fun showNoBtDeviceChoice(){

        val item = getString(R.string.settings_bt_device_choice)
        val items = arrayOf(item)
        val aliases = arrayOf("")
        btDevicePref.entries=items
        btDevicePref.entryValues=aliases

    }
    // Order matters here. The theme, the orientation and the no-title feature are set before
    // super.onCreate, because a window feature must be requested before content is added. The data
    // store is set before the XML is inflated. The rest looks up each preference, applies device,
    // SDK and account rules, and wires listeners. AppProvider.container is dereferenced with !!,
    // so it must be ready first.
    override fun onCreate(savedInstanceState: Bundle?) {
        CrashLog.info(TAG,"onCreate")
        setTheme(R.style.NorvivexPreferenceStyle)
        val connectionManager = AppProvider.container!!.get(ConnectionManager::class.java)

        prefs = sessionProvider.value.openPreferences(this)
        AppProvider.container!!.get(PreferenceStore::class.java)
        // Read once here, so later changes to the selection do not update connectionConfig.
        connectionConfig = AppProvider.container!!.get(ContactStore::class.java).selected
        val featureManager = AppProvider.container!!.get(FeatureManager::class.java)


        // The stored value is an integer string. The default of -1 is
        // ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which leaves rotation to the system.
        requestedOrientation = Integer.parseInt(prefs.getString("select_orientation",(-1).toString()))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        closeReceiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                IntentLogger.log(intent, StringBuilder("BroadcastReceiver onReceive intent="), TAG)
                finish()
            }
        }
        kickedReceiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                IntentLogger.log(intent, StringBuilder("BroadcastReceiver onReceive intent="), TAG)
                finish()
            }
        }
        val extras = intent.extras
        // The extra only sets the flag. The fields are hidden later in onResume through
        // applyLockedState.
        if(intent.hasExtra("logout_lock")){
            logoutLock = extras!!.getBoolean("logout_lock")
        }
        if (PreferencesProvider.isEnabled()) {
            // Set before addPreferencesFromResource so that the inflated preferences read and
            // write through the lockdown store.
            preferenceManager.preferenceDataStore = PreferencesDataStore(PreferencesProvider.getPreferences(baseContext))
        }
        addPreferencesFromResource(R.xml.preferences)
        val preferenceScreen = preferenceScreen

        // Login-related settings may only be changed while the connection is logged out or
        // disconnected. In any other state settingsEditable stays false.
        if (connectionManager.connectionInfo.state ==
            ConnectionInfo.ConnectionState.Logout
            || connectionManager.connectionInfo.state ==
            ConnectionInfo.ConnectionState.Dissconnected
        ){
            settingsEditable =true
        }

        // Each login field is disabled unless settingsEditable is true, and its edits go to
        // handlePreferenceChange. Operation mode uses ChannelSelectListener instead and shows its
        // current entry as summary.
        operationModePref = preferenceScreen.findPreference("operation_mode") as ListPreference
        operationModePref.onPreferenceChangeListener = ChannelSelectListener(this)
        operationModePref.summary = operationModePref.entry
        operationModePref.isEnabled = settingsEditable
        usernamePref = preferenceScreen.findPreference("username") as EditTextPreference
        usernamePref.isEnabled = settingsEditable
        usernamePref.onPreferenceChangeListener = this
        userphrasePref = preferenceScreen.findPreference("userphrase") as EditTextPreference
        userphrasePref.isEnabled = settingsEditable
        userphrasePref.onPreferenceChangeListener = this
        userphraseSavePref = preferenceScreen.findPreference("userphrase_save") as CheckBoxPreference
        userphraseSavePref.isEnabled = settingsEditable
        userphraseSavePref.onPreferenceChangeListener = this
        credentialsVisiblePref = preferenceScreen.findPreference("credentials_input_visible") as CheckBoxPreference
        serverPref = preferenceScreen.findPreference("server") as EditTextPreference
        serverPref.isEnabled = settingsEditable
        serverPref.onPreferenceChangeListener = this
        portPref = preferenceScreen.findPreference("port") as EditTextPreference
        portPref.isEnabled = settingsEditable
        portPref.onPreferenceChangeListener = this
        groupPref = preferenceScreen.findPreference("group") as EditTextPreference
        groupPref.isEnabled = settingsEditable
        groupPref.onPreferenceChangeListener = this
        accountsPref = preferenceScreen.findPreference("accounts")
        accountsPref.onPreferenceClickListener = OpenAccountsListener(this)
        accountsPref.isEnabled = settingsEditable
        // Looked up only so that setAutologinVisible can add and remove it later.
        autologinPref = preferenceScreen.findPreference("autologin")

        bringToFrontByIntentPref = preferenceScreen.findPreference("use_hw_intents_bring_to_front_by_intent")
        bringToFrontByIntentPref.onPreferenceChangeListener = this


        bringToFrontIntentPref = preferenceScreen.findPreference("use_hw_intents_bring_to_front_intent")
        // The intent field is usable only while bring-to-front-by-intent is on.
        // handlePreferenceChange toggles it when that switch changes.
        bringToFrontIntentPref.isEnabled = sessionProvider.value.isBringToFrontByIntent()
        bringToFrontIntentPref.summary = IntentKey.formatActions(
            sessionProvider.value.bringToFrontActions()
        )

        muteButtonIntentPref = preferenceScreen.findPreference("mute_button_intent")
        muteButtonIntentPref.summary = IntentKey.formatActions(
            sessionProvider.value.muteActions()
        )

        // Before API 23 there is no runtime overlay permission to request, so the box is greyed
        // out there. From API 23 on, the user can change it.
        overlayPermissionPref = preferenceScreen.findPreference(getString(R.string.settings_key_overlayPermission)) as CheckBoxPreference

        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                overlayPermissionPref.isEnabled = true
            }
            else -> {
                overlayPermissionPref.setDefaultValue(true)
                overlayPermissionPref.isEnabled = false
            }
        }

        overlayPermissionPref.setDefaultValue(true)
        overlayPermissionPref.onPreferenceChangeListener = this

        floatingCallWidgetPref = preferenceScreen.findPreference(getString(R.string.settings_key_floatingCallWidget)) as CheckBoxPreference
        // The floating call widget is usable only when overlays are allowed (or the SDK is below
        // API 23) and the device is neither configured nor a small screen. Example: on API 30 with
        // overlay unchecked, the widget is disabled.
        floatingCallWidgetPref.isEnabled = (overlayPermissionPref.isChecked || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) &&
            !settingsProvider.value.isConfigured &&
            !settingsProvider.value.isSmallScreen

        // Its default follows the same device conditions, without the overlay check.
        floatingCallWidgetPref.setDefaultValue(
            !settingsProvider.value.isConfigured &&
            !settingsProvider.value.isSmallScreen)

        floatingCallWidgetPref.onPreferenceChangeListener = this


        batteryOptimizationPref = preferenceScreen.findPreference(getString(R.string.settings_key_disableBatteryOptimization)) as CheckBoxPreference



        // Battery optimization exemption is only offered from API 23, so earlier SDKs get a
        // disabled box.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                batteryOptimizationPref.isEnabled = true
            }
            else -> {
                batteryOptimizationPref.isEnabled = false
            }
        }

        batteryOptimizationPref.setDefaultValue(true)
        batteryOptimizationPref.onPreferenceChangeListener = this


        fontSizePref = preferenceScreen.findPreference("font_size") as ListPreference
        fontSizePref.onPreferenceChangeListener = this
        fontSizePref.summary = fontSizePref.entry


        val sdk = Build.VERSION.SDK.toInt()

        btDevicePref = preferenceScreen.findPreference("bt_device_uuid") as ListPreference

        // Device choice needs API 15 or later. Below that, the list is disabled and keeps its XML
        // entries.
        if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            btDevicePref.onPreferenceChangeListener = this
            btDevicePref.isEnabled = true
            val adapter = BluetoothAdapter.getDefaultAdapter()
            if (adapter == null) {
                showNoBtDeviceChoice()
            } else {
                try {
                    // bondedDevices can throw SecurityException when the Bluetooth connect
                    // permission is missing on newer Android releases. The catch then falls back
                    // to the single no-device choice.
                    val pairedDevices = adapter.bondedDevices
                    if (pairedDevices.size == 0) {
                        showNoBtDeviceChoice()
                    } else {
                        // One extra slot holds the no-device choice at the end. Example: two
                        // paired devices give arrays of size 3, with entries such as name type:
                        // Classic at 0 and 1, and the choice string with an empty value at 2.
                        val items = arrayOfNulls<String>(pairedDevices.size + 1)
                        val aliases = arrayOfNulls<String>(pairedDevices.size + 1)
                        var i = 0
                        for (deviceInfo in pairedDevices) {
                            items[i] = deviceInfo.name + " type: " + when (deviceInfo.type) {
                                BluetoothDevice.DEVICE_TYPE_CLASSIC -> "Classic"
                                BluetoothDevice.DEVICE_TYPE_DUAL -> "Dual"
                                BluetoothDevice.DEVICE_TYPE_LE -> "LE"
                                else -> "Unknown"
                            }
                            // The device address is the value stored when this entry is picked.
                            aliases[i] = deviceInfo.address
                            i++
                        }
                        items[i] = getString(R.string.settings_bt_device_choice)
                        aliases[i] = ""

                        btDevicePref.entries = items
                        btDevicePref.entryValues = aliases
                    }
                } catch (e: SecurityException) {
                    CrashLog.debugSentry(TAG,"setBtDevicesList e=${e.message}")
                    showNoBtDeviceChoice()
                }
            }
        } else {
            btDevicePref.isEnabled = false
        }

        btHandsFreePref = preferenceScreen.findPreference("bt_hands_free") as CheckBoxPreference
        // Hands-free is offered only when a device can be chosen and a non-empty address is
        // stored. Picking the empty no-device value later disables it again in
        // handlePreferenceChange.
        btHandsFreePref.isEnabled = btDevicePref.isEnabled && sessionProvider.value.bluetoothDeviceAddress().isNotEmpty()
        if(btHandsFreePref.isEnabled){
            btDevicePref.onPreferenceChangeListener = this
        }
        blueparrottPref = preferenceScreen.findPreference("blueparrott") as CheckBoxPreference

        val screenAppLock = preferenceScreen.findPreference("screen_app_lock") as CheckBoxPreference
        // When device admin is not enabled, screen app lock is disabled on the listed hardware:
        // the hotkey and receiver model lists plus six named models.
        if(!DeviceAdminReceiver.enabled &&
            (DeviceModels.matchesAny(HotkeyReceiver.targetDevices) ||
            DeviceModels.isModel("PNC 370") ||
            DeviceModels.isModel("PNC380") ||
            DeviceModels.isModel("XP3800") ||
            DeviceModels.isModel("XP3900") ||
            DeviceModels.isModel("XP5700") ||
            DeviceModels.isModel("XP5800") ||
            DeviceModels.matchesAny(LanroRiaReceiver.deviceModels))){
            screenAppLock.isEnabled = false
        }
        // Below API 21 the lock is always disabled and gets an explanatory summary.
        if (sdk < Build.VERSION_CODES.LOLLIPOP) {
            screenAppLock.isEnabled = false
            screenAppLock.setSummary(R.string.screen_app_lock_disabled)
        }

        orientationPref = preferenceScreen.findPreference("select_orientation") as ListPreference
        orientationPref.onPreferenceChangeListener = this
        orientationPref.isEnabled = settingsEditable

        volumeLevelPref = preferenceScreen.findPreference("volume_level") as ListPreference
        volumeLevelPref.isEnabled = true
        volumeLevelPref.onPreferenceChangeListener = this
        soundSchemeOverridePref = preferenceScreen.findPreference("sound_scheme_override")

        ptt2OptionPref = preferenceScreen.findPreference("ptt2_option") as ListPreference
        ptt2OptionPref.isEnabled = true
        ptt2OptionPref.onPreferenceChangeListener = this

        ptt2GroupPref = preferenceScreen.findPreference("ptt2_group") as ListPreference
        ptt2GroupPref.isEnabled = true
        ptt2GroupPref.onPreferenceChangeListener = this
        // The PTT2 option and group apply only when a Bluetooth entry starts with APTT. The
        // entries come from the list built above, so a no-device-only list never matches and both
        // entries are removed.
        val entries: Array<out CharSequence> = btDevicePref.entries
        var hasAptt = false

        for (item in entries) {
            if (item != null && item.toString().startsWith("APTT")) {
                hasAptt = true
                break
            }
        }

        if (!hasAptt) {
            val hwCategory = preferenceScreen.findPreference("hardware") as PreferenceCategory
            hwCategory.removePreference(ptt2OptionPref)
            hwCategory.removePreference(ptt2GroupPref)
        }else{
            try {
                // Talkgroup names from the visible playlist serve as both entry and value. Any
                // failure is printed and leaves the XML entries in place.
                val playlist = AppProvider.container!!.get(PlaylistView::class.java).visibleItems
                val talkgroups: MutableList<String> = LinkedList()
                for (talkgroup in playlist) {
                    talkgroups.add(talkgroup.name)
                }
                val names: Array<String> = talkgroups.toTypedArray()
                ptt2GroupPref.setEntries(names)
                ptt2GroupPref.entryValues = names
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The whole beacon placement category is dropped unless the feature is active.
        if (!featureManager.hasFeature(BeaconPlacementFeature::class.java)) {
            preferenceScreen.removePreference(preferenceScreen.findPreference("beacon_placement") as PreferenceCategory)
        }

        pttStartTonePref = preferenceScreen.findPreference("ptt_start_tone") as CheckBoxPreference
        pttStartTonePref.isEnabled = true
        pttStartTonePref.onPreferenceChangeListener = this
        val asPref = preferenceScreen.findPreference("android_tts_settings")

        // Status 1 selects the negative summary; every other status selects the positive one.
        if (AppProvider.container!!.get(SpeechController::class.java).status == 1) {
            asPref.setSummary(R.string.android_tts_summary_negative)
        } else {
            asPref.setSummary(R.string.android_tts_summary_posotive)
        }
        asPref.onPreferenceClickListener = OpenTtsSettingsListener(this)


        bringToFrontIntentPref.onPreferenceClickListener = ShowInfoDialogListener(this)

        muteButtonIntentPref.onPreferenceClickListener = ShowAboutDialogListener(this)

        trafficPref = preferenceScreen.findPreference("traffic")

        // Without a config that allows traffic, the traffic entry is removed from the net
        // category, and the category itself is removed once it is empty.
        if (connectionConfig != null && connectionConfig!!.isTrAllowed()) {
            trafficPref.onPreferenceClickListener = OpenTrafficDetailsListener(this)
        } else {
            val netCategory = preferenceScreen.findPreference("net") as PreferenceCategory?
            if (netCategory != null) {
                val trafficPreference = netCategory.findPreference("traffic")

                if (trafficPreference != null) {
                    netCategory.removePreference(trafficPreference)
                }

                if (netCategory.preferenceCount == 0) {
                    preferenceScreen.removePreference(netCategory)
                }
            }
        }

        pttMediaButtonModePref = preferenceScreen.findPreference("ptt_media_button_mode") as ListPreference
        pttMediaButtonModePref.onPreferenceChangeListener = MediaButtonListener(this)
        pttMediaButtonModePref.summary = pttMediaButtonModePref.entry

        (findPreference("user") as PreferenceGroup).removePreference(groupPref)

        tlsVersionPref = preferenceScreen.findPreference("prefs_select_tls_version") as ListPreference
        tlsVersionPref.isEnabled = settingsEditable
        tlsVersionPref.onPreferenceChangeListener = SetSummaryListener.INSTANCE
        // The TLS default depends on the device state. When nothing is stored yet, the default is
        // written as the value, which persists it, and shown as summary. Otherwise the stored
        // value is shown.
        val defaultVersionTls = if (settingsProvider.value.isTlsEnabled) {
            getString(R.string.tls_new)
        } else {
            getString(R.string.tls_old)
        }
        tlsVersionPref.setDefaultValue(defaultVersionTls)

        if (tlsVersionPref.value == null) {
            CrashLog.debug(TAG,"onCreate set default tls")
            tlsVersionPref.summary = defaultVersionTls
            tlsVersionPref.value = defaultVersionTls
        } else {
            tlsVersionPref.summary = tlsVersionPref.value
        }
        apiVersionPref = preferenceScreen.findPreference("api_version") as ListPreference
        apiVersionPref.isEnabled = settingsEditable
        apiVersionPref.summary = apiVersionPref.entry


        // Each map option that the server config sets is taken out of local control. Example: with
        // engine and zoom configured but not local tiles, only the local-tiles option remains.
        val hasMapEngineConfig = connectionConfig.hasMpen()
        val hasMapMaxZoomConfig = connectionConfig.hasZoomLevel()
        val hasMapUseLocalTilesConfig = connectionConfig.hasLocalMapTiles()
        // When the server config covers every map option, the local map submenu is not shown
        val shouldHideMapSubmenu = (hasMapEngineConfig && hasMapMaxZoomConfig && hasMapUseLocalTilesConfig)
        val mapOptionsCategory = preferenceScreen.findPreference("map") as PreferenceCategory

        CrashLog.debug(Preferences.TAG,"setupMapCategoryForLocalSettings: hasMapEngineConfig=" + hasMapEngineConfig +
                ", hasMapMaxZoomConfig=" + hasMapMaxZoomConfig + ", hasMapUseLocalTilesConfig=" + hasMapUseLocalTilesConfig)

        // The map category is also removed whenever settingsEditable is true, so local map options
        // only appear when the connection is in neither Logout nor Dissconnected state.
        if (!settingsEditable && !shouldHideMapSubmenu) {
            val mapEnginePreference = preferenceScreen.findPreference("pref_local_map_engine") as ListPreference

            if (hasMapEngineConfig) {
                mapOptionsCategory.removePreference(mapEnginePreference)
            } else {
                mapEnginePreference.onPreferenceChangeListener = LocalMapEngineListener(this)
            }

            val mapMaxZoomPreference = preferenceScreen.findPreference("pref_local_map_zoom")

            if (hasMapMaxZoomConfig) {
                mapOptionsCategory.removePreference(mapMaxZoomPreference)
            }

            val useLocalMapTilesPref = preferenceScreen.findPreference("pref_local_map_use_local_tile_source")

            if (hasMapUseLocalTilesConfig) {
                mapOptionsCategory.removePreference(useLocalMapTilesPref)
            }
        } else {
            preferenceScreen.removePreference(mapOptionsCategory)
        }

        // The hardware-intents sub-screen starts enabled according to the stored useHWIntents
        // flag. HwIntentsListener handles later toggles of the switch.
        val useHwIntents = preferenceScreen.findPreference("use_hw_intents") as CheckBoxPreference

        hwIntentsScreen = preferenceScreen.findPreference("use_hw_intents_screen") as PreferenceScreen
        useHwIntents.onPreferenceChangeListener = HwIntentsListener(this)
        hwIntentsScreen.isEnabled = sessionProvider.value.useHWIntents


        val useHwIntentsChannel = preferenceScreen.findPreference("use_hw_intents_channel") as CheckBoxPreference


        // Reverse channel switching is only usable while channel switching by intents is enabled.
        hwIntentsChannelReversePref = preferenceScreen.findPreference("use_hw_intents_channel_reverse") as CheckBoxPreference
        useHwIntentsChannel.onPreferenceChangeListener = HwIntentsChannelListener(this)
        hwIntentsChannelReversePref.isEnabled = sessionProvider.value.isChannelSwitchEnabled()

        // The audio PTT auto-test screen is always removed from the audio category.
        val audioPttTestPref = preferenceScreen.findPreference("audio_ptt_auto_test_screen") as PreferenceScreen
            val category = preferenceScreen.findPreference("audio") as PreferenceCategory
            category.removePreference(audioPttTestPref)

        hotButtonsPref = preferenceScreen.findPreference("hot_buttons") as CheckBoxPreference
        hotButtonsScreen = preferenceScreen.findPreference("use_hot_buttons_screen") as PreferenceScreen


        // When hot buttons are not hidden, the switch is editable only with settingsEditable, and
        // the sub-screen follows the stored flag. The show-emergency option is dropped when the
        // settings are not editable and the emergency feature is absent. When hot buttons are
        // hidden, both entries are removed from the user category.
        if (!IntentDumper.isHotButtonsHidden(applicationContext)) {
            hotButtonsPref.isEnabled = settingsEditable
            hotButtonsPref.onPreferenceChangeListener = this
            hotButtonsScreen.isEnabled = sessionProvider.value.isHotButtonsEnabled(false)
            if(!settingsEditable && !featureManager.hasFeature(EmergencyController::class.java)){
                val uiShowEmergency = hotButtonsScreen.findPreference("hot_buttons_show_emergency") as CheckBoxPreference
                hotButtonsScreen.removePreference(uiShowEmergency)
            }
        } else {
            val userSettings = preferenceScreen.findPreference("user") as PreferenceCategory
            userSettings.removePreference(hotButtonsPref)
            userSettings.removePreference(hotButtonsScreen)
        }

        val deviceIdPreference = preferenceScreen.findPreference(getString(R.string.settings_device_id_key)) as EditTextPreference
        // The device id is shown as the title of this field.
        deviceIdPreference.title = DeviceIdProvider.getDeviceId2(this)

        aecPref = preferenceScreen.findPreference("use_audio_effect_aec") as CheckBoxPreference
        val sdkInt = Build.VERSION.SDK_INT

        // Above M is API 24 or later. An effect that is unavailable is also unchecked, so
        // it is never stored as on.
        if (sdkInt > Build.VERSION_CODES.M && AcousticEchoCanceler.isAvailable()) {
            aecPref.isEnabled = true
        } else {
            aecPref.isEnabled = false
            aecPref.isChecked = false
        }
        // Same rule as echo cancellation, applied to noise suppression and then to automatic gain
        // control.
        nsPref = preferenceScreen.findPreference("use_audio_effect_ns") as CheckBoxPreference
        if (sdkInt > Build.VERSION_CODES.M && NoiseSuppressor.isAvailable()) {
            nsPref.isEnabled = true
        } else {
            nsPref.isEnabled = false
            nsPref.isChecked = false
        }
        agcPref = preferenceScreen.findPreference("use_audio_effect_agc") as CheckBoxPreference
        if (sdkInt > Build.VERSION_CODES.M && AutomaticGainControl.isAvailable()) {
            agcPref.isEnabled = true
        } else {
            agcPref.isEnabled = false
            agcPref.isChecked = false
        }

        val audioEffectsPref = preferenceScreen.findPreference("use_audio_effects_screen") as PreferenceScreen
        audioEffectsPref.onPreferenceClickListener = AudioEffectClickListener(this)

        eventSoundsPercentPref = preferenceScreen.findPreference("event_sounds_percent") as ListPreference
        eventSoundsPercentPref.onPreferenceChangeListener = EventSoundsListener(this)
        eventSoundsPercentPref.summary = eventSoundsPercentPref.entry


        val volumeMinimumPref = preferenceScreen.findPreference("volume_minimum_startup")
        volumeMinimumPref.onPreferenceClickListener = OpenMediaVolumeListener(this)

        val volumeFixedPref = preferenceScreen.findPreference("volume_fixed_call")
        volumeFixedPref.onPreferenceClickListener = OpenAlternateVolumeListener(this)

        // handlePreferenceChange keeps autologin in step when userphrase_save is toggled later.
        setAutologinVisible(sessionProvider.value.isUserPhraseSaved())


        // Subscribes a KeyguardReleaseAttacher built on this activity for ReleaseKeyguardEvent.
        // onDestroy makes a matching call on the same feature helper.
        FeatureHelper(ReleaseKeyguardEvent::class.java).subscribeFeature(com.google.android.material.carousel.KeyguardReleaseAttacher(this))

        val resetWarningsPref = preferenceScreen.findPreference(getString(R.string.prefs_reset_all_warnings_key))
        if (resetWarningsPref != null) {
            resetWarningsPref.onPreferenceClickListener = ResetWarningsListener(this)
        }
        // The NFC switches are optional in the XML. When present, their checked state is synced
        // from the stored settings.
        val isPostNfcChat = preferenceScreen.findPreference("post_nfc_chat") as TwoStatePreference?
        if (isPostNfcChat != null) {
            isPostNfcChat.isChecked = sessionProvider.value.isPostNfcChat()
        }
        val isScanNfcBackground = preferenceScreen.findPreference("scan_nfc_background") as TwoStatePreference?
        if (isScanNfcBackground != null) {
            isScanNfcBackground.isChecked = sessionProvider.value.isScanNfcBackground()
        }
    }

    // Passes a FunctionAdapter2 built on this activity to the ReleaseKeyguardEvent feature helper
    // before the framework teardown runs.
    override fun onDestroy() {
        FeatureHelper(ReleaseKeyguardEvent::class.java).subscribeFeature(FunctionAdapter2(this,25))

        super.onDestroy()
    }

    override fun onPause() {
        CrashLog.info(TAG,"onPause")
        // Releases the same receivers, subscription and listener that onResume registered, so a
        // paused screen no longer finishes itself on close or kicked broadcasts.
        ReceiverUtils.unregisterLocal(applicationContext, kickedReceiver)
        super.onPause()
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
        // That and any other failure are ignored.
        try {
            applicationContext.unregisterReceiver(closeReceiver)
        } catch (ignored: Exception) {
        }
        closeFilter = null
        // connectionSubscription must have been assigned by onResume before this runs.
        connectionSubscription.dispose()
        prefs.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun getActivity(): Activity {
        return this
    }

    // Converts the value to text once for all branches. Kotlin's toString on a null value yields
    // the text null rather than throwing, so the catch only covers a toString that fails on the
    // value itself.
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean{

        val p_ = AppPreferences(this)
        val newString: String
        newString = try {
            newValue.toString()
        } catch (e: Exception) {
            ""
        }
        return handlePreferenceChange(preference,newValue,newString,p_)
    }

    @Throws(NullPointerException::class)
    private fun handlePreferenceChange(preference: Preference?, newValue: Any?, newString: String, p_: AppPreferences):Boolean {
        when (preference) {
            bringToFrontByIntentPref -> {
                // The intent preference is enabled exactly when the switch is being turned on.
                bringToFrontIntentPref.isEnabled = newValue as Boolean
                return true
            }

            bringToFrontIntentPref -> {
                if(newValue is String){
                    bringToFrontIntentPref.summary = IntentKey.formatActions(newValue)
                }
                return true
            }

            usernamePref -> {
                // Marks the credentials as changed, then shows the new username as summary.
                p_.onCredentialsChanged()
                val nickName = findPreference("username") as EditTextPreference?
                try {
                    nickName!!.summary = newString
                } catch (ex: NullPointerException) {
                    ex.printStackTrace()
                }

                return true
            }

            userphraseSavePref -> {

                // Autologin appears only once the userphrase is set to be saved.
                setAutologinVisible(newValue as Boolean)
                return true
            }

            // A value that already passes PasswordHasher.isHash is saved as is. Otherwise the
            // plain value is set and synced, and saveUserPhrase keeps its sha1Hex result. The
            // summary never echoes the value.
            userphrasePref -> {
                p_.onCredentialsChanged()
                val pass = findPreference("userphrase") as EditTextPreference
                if (newString.isNotEmpty()) {
                    pass.setSummary(R.string.settings_summary_fake_hash_password)
                } else {
                    pass.setSummary(R.string.settings_summary_password)
                }

                if (PasswordHasher.isHash(newString)) {
                    p_.saveUserPhrase(newString)
                } else {
                    p_.setUserPhraseAndSync(newString)
                    p_.saveUserPhrase(PasswordHasher.sha1Hex(newString))
                }

                return true
            }

            // The group must decode to a number strictly between 1024 and 65534, and
            // Integer.decode also accepts hex and leading-zero octal. Example: 0x500 is 1280 and
            // is accepted, while 1024 and 02000 (also 1024) are rejected. A rejection shows a
            // toast and returns false, so the stored group stays unchanged.
            groupPref -> {
                p_.onCredentialsChanged()
                val grp_ = findPreference("group") as EditTextPreference
                try {
                    val value = Integer.decode(newString)
                    if (newString.isNotEmpty() && (value > 1024) && (value < 65534)) {
                        grp_.summary = newString
                        return true
                    }
                } catch (ignored: NumberFormatException) {
                }

                Toast.makeText(this, this.resources.getText(R.string.connect_error_wrong_direct_group),Toast.LENGTH_LONG).show()
                return false
            }
            serverPref -> {
                p_.onCredentialsChanged()
                val server = findPreference("server") as EditTextPreference?
                try {
                    if (newString.isNotEmpty()) {
                        server!!.summary = newString
                    } else {
                        server!!.summary = getString(R.string.settings_summary_server)
                    }
                } catch (ex: NullPointerException) {
                    ex.printStackTrace()
                }

                return true
            }
            // An empty port is accepted and shows the placeholder. Otherwise it must decode to 1
            // through 65535. Example: 8080 is accepted, while 0, 70000 or non-numeric text returns
            // false without any message.
            portPref -> {
                p_.onCredentialsChanged()
                val port = findPreference("port") as EditTextPreference?
                if (newString.isEmpty()) {
                    port!!.setSummary(R.string.settings_summary_port)
                    return true
                } else {
                    try {
                        val value = Integer.decode(newString)
                        return if (value > 65535 || value <= 0) {
                            false
                        } else {
                            port!!.summary = newString
                            true
                        }
                    } catch (nex: NumberFormatException) {
                        return false
                    } catch (nex: NullPointerException) {
                        nex.printStackTrace()
                        return false
                    }
                }
            }
            btDevicePref -> {
                // Picking the no-device entry, whose value is empty, disables hands-free; any
                // address enables it.
                btHandsFreePref.isEnabled = btDevicePref.isEnabled && (newValue as String).isNotEmpty()
                return true
            }
            blueparrottPref -> {
                return true
            }
            // A null preference is treated as the auto-test PTT-down field, whose value must parse
            // to 1 through 120. Example: 30 sets the summary, while 0 or 121 returns false.
            null -> {
                val p1 = findPreference("audio_ptt_auto_test_ptt_down") as EditTextPreference
                try {
                    val value = Integer.parseInt(newString)
                    if (newString.isNotEmpty() && value > 0 && value <= 120) {
                        p1.setSummary(newString)
                    } else return false
                } catch (nfe: NumberFormatException) {
                    return false
                }
                return true
            }
        }

        // These preferences need no extra handling and are always accepted.
        if (preference.key == "version_branch") {
            return true
        } else if (preference == volumeLevelPref){
            return true
        }else if (preference == pttStartTonePref){
            return true
        } else if (preference == ptt2OptionPref){
            return true
        } else if (preference == ptt2GroupPref){
            return true
        } else if (preference == overlayPermissionPref) {
            // On a device that is neither configured nor a small screen, from API 23, the widget
            // follows the overlay switch. Unchecking overlay also unchecks and disables the
            // widget.
            if(!settingsProvider.value.isConfigured && !settingsProvider.value.isSmallScreen){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    floatingCallWidgetPref.isEnabled = newValue as Boolean
                    floatingCallWidgetPref.isChecked = newValue
                }
            }
            return true
        } else if (preference == floatingCallWidgetPref){
            return true
        } else if (preference == batteryOptimizationPref){
            return true
        } else if (preference == orientationPref) {
            return true
        } else if (preference == fontSizePref) {
            // The new value is compared with b(i) for each i from AnchorUtil.values(4). The first
            // matching i picks the summary resource through a(i), and when nothing matches, 1 is
            // used in place of 0.
            val str = newValue as String
            var num = 0
            for (i in AnchorUtil.values(4)) {
                if (com.google.android.exoplayer2.mediacodec.FontSizeOptions.b(i) == str) {
                    num = i
                    break
                }
            }
            val string = resources.getString(com.google.android.exoplayer2.mediacodec.FontSizeOptions.a(if (num == 0) 1 else num))
            preference.summary = string
            return true
        } else if (preference == pttMediaButtonModePref) {
            return true
        }else if (preference == hotButtonsPref) {
            // The stored flag still holds the old value at this point, so its negation is the
            // state being switched to.
            hotButtonsScreen.isEnabled = !sessionProvider.value.isHotButtonsEnabled(false)
            return true
        } else if (preference == soundSchemeOverridePref){
            // Shows the override's name, or removes the entry from the audio category when no
            // override is configured.
            val configured_uri = p_.getSoundSchemeOverride()
            if(configured_uri != null) {
                soundSchemeOverridePref.summary = getString(R.string.settings_summary_sound_scheme_override, configured_uri.name)
            } else {
                val category = preferenceScreen.findPreference("audio") as PreferenceCategory
                category.removePreference(soundSchemeOverridePref)
            }
            return true
        }
        return false
    }
    // Re-registers what onPause released and refreshes the live summaries. It then re-applies the
    // lock, local-mode, account and flavor rules, several of which remove preferences again on
    // every resume.
    override fun onResume() {
        CrashLog.info(TAG,"onResume")
        super.onResume()
        val p_ = AppPreferences(this)

        // A fresh filter for the close action is created on each resume and cleared in onPause.
        closeFilter = IntentFilter()
        closeFilter!!.addAction("flex.close.settings")

        ReceiverUtils.registerCompat(applicationContext, closeReceiver, closeFilter)
        ReceiverUtils.registerLocal(applicationContext, kickedReceiver, IntentFilter("com.norvivex.flex.action.kicked_from_server"))

        // A failure here is only printed, and connectionSubscription is then not reassigned.
        try {
            val provider = AppProvider.container!!.get(ContactStore::class.java)
            val connectionSubscription =  provider.searchEmails(
                ConnectionFlags.observedEvents
            )
            this.connectionSubscription = connectionSubscription
                .filter(FilterAdapter2(provider, 28))
                .subscribe(CallbackAdapter2(this, 23))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        prefs.registerOnSharedPreferenceChangeListener(this)
        val storage = AppProvider.storage
        // The traffic summary is the sum of upload and download bytes for indices 0 and 1,
        // formatted by the storage.
        val totalTrafficSize = storage.getUploadBytes(0) + storage.getDownloadBytes(0) +
                storage.getUploadBytes(1) + storage.getDownloadBytes(1)
        trafficPref.summary = AppProvider.storage.formatBytes(totalTrafficSize)
        val preferenceScreen = preferenceScreen
        // Same summary-or-remove rule as in handlePreferenceChange, applied on every resume.
        val configured_uri = p_.getSoundSchemeOverride()
        if(configured_uri != null) {
            soundSchemeOverridePref.summary = getString(R.string.settings_summary_sound_scheme_override, configured_uri.name)
        } else {
            val category = preferenceScreen.findPreference("audio") as PreferenceCategory
            category.removePreference(soundSchemeOverridePref)
        }

        // Re-applies the logout lock set from the intent extra or by setFlag. Exceptions are
        // printed and the screen stays as it is.
        if (logoutLock) {
            try {
                applyLockedState(logoutLock)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
        // In local mode the server-only entries are hidden. The group field, re-added by
        // hideUnusedPreferences, shows the stored group or its placeholder.
        if(p_.isLocalMode()){
            try {
                hideUnusedPreferences()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }

            val group = p_.getGroup()
            val localGroupPref = groupPref

            if (group.isNotEmpty()) {
                localGroupPref.summary = group
            } else {
                localGroupPref.setSummary(R.string.settings_summary_group)
            }
        }
        // The displayed operation mode label is checked against each selected account's type.
        // Example: if the entry reads the server label while the selected account is LOCAL, the
        // activity is recreated to rebuild the screen; when they match, only the summaries are
        // refreshed.
        if (operationModePref.entry != null) {
            val value_view = operationModePref.entry.toString()
            val accs = p_.getAccounts()
            for (acc in accs) {
                if (acc.selected) {
                    val value_mode =
                        if (acc.type ==  Account.AccountType.LOCAL) getString(R.string.operation_mode_local) else getString(
                            R.string.operation_mode_server
                        )
                    if (value_view != value_mode) {
                        recreate()
                    } else {
                        refreshSummaries()
                    }
                }
            }
        }
        settingsProvider.value.onLaunch()
        // Unlike applyLockedState, this call keeps the Bluetooth entries only when Bluetooth-only
        // is allowed; with just user and pass allowed, they are disabled too.
        if(p_.canUseUserAndPass()||p_.isAllowBluetoothOnly()){
            disablePreferences(preferenceScreen,
                p_.canUseUserAndPass(),
                p_.isAllowBluetoothOnly())
        }

        // Builds of flavor 160 or 162 drop more entries through the same removal helper.
        if (Flavors.isFlavor(160) || Flavors.isFlavor(162)) {
            preferenceScreen?.let { ps ->
                PreferenceUtils.applyRemovals(
                    ps, arrayOf(
                        "ptt2_option::Keep alive button||keep_alive",
                        "remote_control->remote_control_video2_accept_always",
                        "video",
                        "category_task_manager",
                        "category_api_version",
                        "map",
                        "beacon_placement",
                        "net"))
            }
        }
        // On API 21 and earlier, the map engine choice and the accounts entry are removed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            preferenceScreen?.let { ps ->
                PreferenceUtils.applyRemovals(
                    ps, arrayOf(
                        "map->map_engine"))
            }
            preferenceScreen?.let { ps ->
                PreferenceUtils.applyRemovals(
                    ps, arrayOf(
                        "user->accounts"))
            }
        }
    }

    // Runs after a value is stored, for changes made on this screen or elsewhere while the screen
    // is resumed. For username, userphrase, server, port and group, handlePreferenceChange also
    // calls onCredentialsChanged, so one edit reaches it through both paths.
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        val preferenceScreen = preferenceScreen
        val prefs = AppPreferences(this)
        when (key) {
            "userphrase", "operation_mode","server", "username", "port", "group" -> {
                prefs.onCredentialsChanged()
            }
            "prefs_allow_log"->{
                // Logging is reconfigured at once from the new allow-log setting.
                CrashLog.configure(this, prefs.isLogAllowed(), null, null, null)
            }
            "usePoundAsPtt", "useVolumeDownAsPtt" -> {
                val buttonController = ButtonController()
                val volumeKeyHandler = VolumeKeyHandlerHolder.getInstance(buttonController)

                AppLogger.verbose(OnChangeTag)
                // register re-reads both PTT flags (volume-down, pound) into the handler's key states.
                volumeKeyHandler.register(this)
            }
            "api_version" -> {apiVersionPref.summary = apiVersionPref.entry }
            "screen_app_lock" -> {
                // Keeps the checkbox in step when the stored value changes from elsewhere, with
                // false as the fallback.
                if (preferenceScreen != null) {
                    val p = preferenceScreen.findPreference("screen_app_lock") as TwoStatePreference?
                    if (p != null) {
                        p.isChecked = preferences!!.getBoolean("screen_app_lock",false)
                    }
                }
            }
            "lock" -> {
                // If the lock setting resolves to anything other than ALLOW_ALL, the screen closes
                // right away.
                if(AppPreferences(this).resolveLock(com.norvivex.flex.FlexConfig.RemoteAccessPolicy.ALLOW_ALL) !=
                    com.norvivex.flex.FlexConfig.RemoteAccessPolicy.ALLOW_ALL){
                    finish()
                    return
                }
            }
            "scan_nfc_background" -> {
                val isScan = prefs.isScanNfcBackground()
                handleScanNfcChange(isScan)
            }
            "mute_button_intent" -> muteButtonIntentPref.summary = IntentKey.formatActions(
                prefs.muteActions())
            "use_hw_intents_bring_to_front_intent" -> bringToFrontIntentPref.summary = IntentKey.formatActions(
                prefs.bringToFrontActions())
            "redundant" -> try {
                // The redundant key refreshes all summaries. Failures are logged and ignored.
                refreshSummaries()
            } catch (ex: NullPointerException) {
                CrashLog.debugSentry(TAG,"onSharedPreferenceChanged: Exception: $ex")
                ex.printStackTrace()
            } catch (ex2: Exception) {
                ex2.printStackTrace()
            }
        }
    }


    // Enables or disables the NFC scan proxy activity component to match the setting.
    // DONT_KILL_APP keeps the running process alive while the component state changes. The local
    // named packageManager holds the application context.
    private fun handleScanNfcChange(isScanEnabled: Boolean) {
        val packageManager = applicationContext
        val state = if (isScanEnabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        AppLogger.info(NfcSearchToggleLog(isScanEnabled))
        packageManager.packageManager.setComponentEnabledSetting(
            ComponentName(packageManager.packageName, "com.norvivex.flex.service.hardware.nfc.NfcScanProxyActivity"),
            state, PackageManager.DONT_KILL_APP
        )
    }


    // Summaries are refreshed on every start, so values changed while the screen was hidden
    // appear. Any exception is logged and ignored.
    override fun onStart() {
        CrashLog.info(TAG,"onStart")
        super.onStart()
        try {
            refreshSummaries()
        } catch (ex: NullPointerException) {
            CrashLog.debugSentry(TAG,"onStart: Exception$ex")
            ex.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
