/*
 * Hosts the main screen: a navigation drawer, a custom toolbar, a content frame whose fragment
 * follows the view model's back-stack state, and side frames for the PTT fragment, hot buttons and
 * a bottom panel. onCreate builds the toolbar and drawer, then subscribes to the back-stack
 * stream; each new state swaps the content fragment, places the PTT fragment and marks the entry
 * in the drawer. Intents and local broadcasts enter through checkIntent and ActionReceiver and
 * become view-model actions or a pending launch. onResume first checks that NorvivexService runs
 * and that the layout mode is unchanged, then subscribes to the title, splitter, kiosk-lock and
 * action streams and brings back a screen for a call in progress. The companion's closed,
 * sessionActive and locked flags are shared by every instance of the activity.
 */
package com.norvivex.flex.app.main.view

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import browser.BrowserFragment
import io.reactivex.Observable
import statemachine.CallStateMachine
import calls.ScreenTracker
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager
import com.norvivex.flex.AppController
import com.norvivex.flex.AppPreferences as AppPrefs
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.ProductChecker
import com.norvivex.flex.ResourceVersion
import com.norvivex.flex.app.permissions.PermissionActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelStateMachineImpl
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallStateMachineImpl
import com.norvivex.flex.legacy.databinding.ActivityMainDrawerBinding
import com.norvivex.flex.service.NorvivexService
import app.contacts.ContactStore as ConfigStore
import connection2.ConnectionManager as ConnectionService
import connection2.ConnectionInfo
import devices.DeviceFeature
import device.DeviceModel
import dispatcher.DispatcherFeature
import app.calrovel.actions.CalroVelPresenter as FdxCallFeature
import feature.BackHandler
import feature.Feature
import app.feature.MenuEntry as FeatureAction
import feature.FeatureContainers
import app.feature.FeatureHelper as FeatureModule
import feature.ServiceFeature
import feature.ServiceModule
import focusflags.FocusFlags
import app.history.HistoryFeature
import clicklisteners.HotButtonsFragment
import app.bridevel.CallManager2 as IndividualCallFeature
import bridevel.BrideVelState
import app.keyguard.ReleaseKeyguardEvent as KeyguardFeature
import kiosk.LockTaskController as KioskController
import app.samsung.AdminReceiver
import knox.KnoxAdmin
import app.login.LoginRouter
import launch.PendingLaunch
import app.log.SilentCrashHandler as ErrorReport
import app.log.AppLogger as Logger
import app.log.CrashLog as TagLog
import app.lwp.LwpBaseFragment as LwpFragment
import kg.ShortcutFeature as JalteVikFeature
import navigation.DrawerHost
import onboarding.OnboardingFeature
import feature.users.UserListFeature as ContactsFeature
import app.startup2.AccountDrawerNavigationHandler
import app.startup2.DrawerItemClickLambda
import app.startup2.ChannelNameUpdater
import app.startup2.DrawerNavigationHandler
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import preferences.PreferencesProvider
import app.ptt5.PttFragment as BigPttFragment
import app.ptt5.PttFragment2 as PttFragment
import ptt.TitleSource
import app.setup.OverlayStatusView
import androidx.drawerlayout.widget.DrawerLayout
import app.feature.Callback as ScreenCallback
import app.feature.ServiceCallbacks
import app.ptt5.TextSource
import ptt.WakeLockFragment
import app.call9.PtvCallFeature
import app.connection2.AppProvider
import app.connection2.ServiceHub
import registry.Registry
import app.core.IntentDumper as ScreenUtils
import startup.AppInitializer
import toolbar.DefaultTitleSource
import toolbar.ToolbarHost
import toolbar.WarningView
import uiflags.UiFlags
import app.noop.UserListFragment
import app.util.getDevicePolicyManager
import app.util.isServiceRunning
import util.Device
import ext.hide
import ext.show
import util.WindowFlags
import app.videocall.VideoCallFeature
import videocall.VideoCallState
import app.drawer.DrawerState as FeatureState
import app.drawer.MainViewModel
import voip.VoipCallFeature
import voipcall.VoipCallState
import java.util.concurrent.TimeUnit

/**
 * The host interfaces the screens and the drawer call (toolbar, drawer, title source, service
 * callbacks) mostly end in viewModel2.handleAction or viewModel2.popBackstack, so the view model's
 * back-stack state stays the one source of what the content frame shows.
 */
class MainDrawerActivity: PermissionActivity(),
    MainView,
    TitleSource.Listener,
    ToolbarHost,
    DrawerHost,
    ServiceCallbacks,
    IMainDrawer,
    MainActivity,
    app.setup.LoneWorkListener {

    /**
     * Assigned in onCreate; setToolbarVisible and isReady test isInitialized so they can be called
     * before that without throwing.
     */
    lateinit var binding: ActivityMainDrawerBinding

    /**
     * Set by a screen through setBackHandler; onBackPressed consults it only while the browser
     * screen is the current action.
     */
    private var backHandler: BackHandler? = null

    /**
     * Created and registered on the application context in onCreate and unregistered in onDestroy,
     * so it lives exactly as long as the activity.
     */
    private lateinit var receiver: ActionReceiver

    /**
     * Created only on first need inside the pinOverride observer, and only when the app is device
     * owner on Android P or later.
     */
    private var kioskController: KioskController? = null

    /**
     * ViewModelProvider(this) returns the same instance across configuration changes, so the
     * back-stack state and subjects survive the recreate() that onResume may post.
     */
    val viewModel2: MainViewModel by lazy {
        ViewModelProvider(this)[MainViewModel::class.java]
    }

    /**
     * Used for the kiosk check in onResume and for onBackground in onStop.
     */
    private val appController: AppController by inject()

    companion object Constants {
        const val TAG = "MainDrawerActivity"

        // Set while no main screen exists
        var closed = true
        // ActionReceiver's when handles each of these actions; an action not listed here never
        // reaches the receiver, because intentFilter is built from this array alone.
        private val actionNames = arrayOf(
            "com.norvivex.flex.app.TOGGLE_MAIN_MENU",
            "com.norvivex.flex.app.OPEN_MAIN_MENU",
            "com.norvivex.flex.app.CLOSE_MAIN_MENU",
            "com.norvivex.flex.app.CLEAR_BACK_STACK",
            "com.norvivex.flex.app.OPEN_JALTEVIK",
            "com.norvivex.flex.app.OPEN_USER_LIST",
            "com.norvivex.flex.app.OPEN_HISTORY_LIST",
            "main_drawer_activity_open_feature"
        )
        // Lazy in the companion, so the filter is built once and reused by every registration.
        private val intentFilter: IntentFilter by lazy {
            val intentFilter = IntentFilter()
            actionNames.forEach { intentFilter.addAction(it) }
            intentFilter
        }

        // Written by the pinOverride observer and read in onStop; Volatile so a write from one
        // thread is seen by a read on another.
        @Volatile
        var sessionActive = false
        // The last lock state applied; the observer compares it with the needed state so lock-task
        // calls run only on a change, and as a companion field it keeps its value when the
        // activity is recreated.
        var locked = false

        // Turns an intent that names a Feature into a view-model action; for the open-feature
        // broadcast it also records a launch that runs after the screen has moved on.
        private fun applyFeatureIntent(
            intent: Intent,
            activity: MainDrawerActivity,
            feature: Feature
        ) {
            // The extras are merged before "feature" is removed below, so the entry's args bundle
            // also receives the "feature" key; nothing is merged when the entry, its args or its
            // bundle is null.
            feature.menuEntry?.args?.bundle?.putAll(intent.extras)
            feature.menuEntry?.let {
                activity.viewModel2.handleAction(it, false)
            }

            // Removed so that a later checkIntent of the same intent finds no "feature" extra and
            // does not open the feature again.
            intent.removeExtra("feature")

            // Only the broadcast action sets a pending launch; a launching intent handled from
            // onCreate does not. The launch's class is the feature's own screen, so
            // checkLaunchArgs holds it back while that screen is current.
            if (intent.action == "main_drawer_activity_open_feature") {
                val clazz = feature.menuEntry?.args?.name
                activity.pendingLaunch = PendingLaunch(clazz) {
                    (feature as? ServiceFeature)?.handleIntent(intent)
                }
            }
        }

        // Runs the pending launch once another feature than the launching one is shown
        private fun checkLaunchArgs(activity: MainDrawerActivity, state: FeatureState) {
            Logger.info {
                "checkLaunchArgs: action=" + activity.pendingLaunch + ", clazz=" +
                        state.currentAction?.args?.name + ' '
            }
            val pending = activity.pendingLaunch
            if (pending != null) {
                val clazz = state.currentAction?.args?.name
                // Example: pending class "A" and current action "A" keep waiting; a later state
                // with "B" runs the action and clears it. Two null names count as equal, so a
                // pending launch without a class waits for a state whose action has a name.
                val launched = if (pending.clazz != clazz) {
                    pending.action.invoke()
                    true
                } else {
                    false
                }
                if (launched) {
                    activity.pendingLaunch = null
                }
            }
        }
    }

    /**
     * Found by id in onCreate from the layout; the cast there throws if the fragment with that id
     * is not a NavigationDrawerFragment.
     */
    private lateinit var navigationDrawerFragment: NavigationDrawerFragment
    /**
     * The source whose listener is this activity; setTitleSource detaches the old one before
     * attaching the next, so only one source at a time updates the title.
     */
    private var titleSource: TitleSource? = null
    /**
     * Cleared only on the PNC360S branch of onCreate; setToolbarVisible and drawerStateChanges
     * then stop touching the toolbar and the drawer stream.
     */
    private var toolbarEnabled = true

    /**
     * True between onResume and onPause; onBackPressed and onFeatureRequested do nothing while it
     * is false.
     */
    private var resumed = false

    /**
     * Set by applyFeatureIntent and consumed by checkLaunchArgs after a content change.
     */
    private var pendingLaunch: PendingLaunch? = null

    /**
     * Registered with Registry in onResume and removed in onPause, and installed as the title
     * source on every options-menu creation.
     */
    private val defaultTitleSource = DefaultTitleSource()

    /**
     * Each wrapper runs its block through whenEnabled only when its feature is enabled; the
     * receiver and onCreate use these instead of touching the feature classes directly.
     */
    private val deviceFeature = FeatureModule(DeviceFeature::class.java)
    private val jalteVikFeature = FeatureModule(JalteVikFeature::class.java)
    private val contactsFeature = FeatureModule(ContactsFeature::class.java)
    private val historyFeature = FeatureModule(HistoryFeature::class.java)
    private val onboardingFeature = FeatureModule(OnboardingFeature::class.java)

    /**
     * Built in onCreate from the warning text and frame and handed out by provideWarningView; null
     * before onCreate.
     */
    private var warningView: WarningView? = null
    /**
     * Taken from the custom toolbar view in onCreate; setTitleSource writes the title text into
     * it.
     */
    lateinit var channelNameView: TextView
    /**
     * Its image level is the value from userIdSubject and its visibility is decided in
     * setLwpState.
     */
    private lateinit var lwpStateImageView: ImageView

    /**
     * Holds the subscriptions made in onCreate; disposed in onDestroy before super.onDestroy.
     */
    val disposables = pp.a_2()

    /**
     * The navigation mode used to size the toolbar in onCreate; onResume recreates the activity
     * when getNavigationMode no longer returns it.
     */
    private var layoutMode = 1
    /**
     * Mirrors the last overrideTitle value seen in onResume.
     */
    var titleOverridden = false

    /**
     * AppProvider.serviceHub must already be set when the activity is constructed, or this line
     * throws.
     */
    private val container: ServiceHub = AppProvider.serviceHub!!

    /**
     * Each is resolved from the service hub on first use and then kept; first use after the hub
     * was cleared throws because of the !!.
     */
    private val connectionService by lazy { AppProvider.serviceHub!!.get(ConnectionService::class.java) }
    private val appInitializer by lazy { AppProvider.serviceHub!!.get(AppInitializer::class.java) }
    private val callStateMachine by lazy { AppProvider.serviceHub!!.get(CallStateMachine::class.java) }
    private val configStore by lazy { AppProvider.serviceHub!!.get(ConfigStore::class.java) }

    /**
     * Shows the toolbar when the flag is true and makes it INVISIBLE (still taking its space)
     * otherwise; before binding exists or with the toolbar disabled it only logs a warning.
     */
    override fun setToolbarVisible(isJalteVikActive: Boolean) {
        if (::binding.isInitialized && toolbarEnabled) {
            binding.idToolbar.visibility = if (isJalteVikActive) View.VISIBLE else View.INVISIBLE
        } else {
            Logger.warn { "setToolbarVisible: toolbar is not available" }
        }
    }

    /**
     * Follows the "bottom_navigation_panel" preference, default false; onCreate and every onResume
     * call it, so a changed preference applies when the activity returns.
     */
    fun updateBottomNavPanel() {
        if (settings().preferences.getBoolean("bottom_navigation_panel", false)) {
            binding.frmBotNavPanel.show()
            // The fragment found by its tag is reused, so repeated calls replace the panel with
            // the same instance instead of stacking new ones.
            supportFragmentManager.beginTransaction().let { trx ->
                trx.replace(
                    R.id.frmBotNavPanel,
                    supportFragmentManager.findFragmentByTag("BottomNavigationFragment")
                            as? BottomNavigationPanelFragment ?: BottomNavigationPanelFragment(),
                    "BottomNavigationFragment"
                )
                trx.commit()
            }
        } else {
            // Hiding removes the fragment only if it is added; a fragment found by tag but not
            // added is left alone.
            binding.frmBotNavPanel.hide()
            (supportFragmentManager.findFragmentByTag("BottomNavigationFragment") as? BottomNavigationPanelFragment)?.let {
                if (it.isAdded) {
                    supportFragmentManager.beginTransaction().let { trx ->
                        trx.remove(it)
                        trx.commit()
                    }
                }
            }
        }
    }

    /**
     * Tablets that are not forced to a phone layout and lack the FIXED_TOOLBAR flag always get
     * mode 3; every other device takes the size from settings. onCreate throws for any result
     * outside 1 to 4.
     */
    private fun getNavigationMode(): Int {
        return if (ScreenUtils.isTablet(this) &&
            !ScreenUtils.isPhoneLayoutForced(this) &&
            !Device.has(UiFlags.FIXED_TOOLBAR)
        ) {
            3
        } else {
            settings().toolbarSize()
        }
    }

    /**
     * Runs for the CLEAR_BACK_STACK broadcast: an open drawer is only closed, and otherwise the
     * back stack is popped only while the user list is current. When nothing can be popped it
     * calls the base class's onBackPressed, not this class's override.
     */
    fun handleBackNavigation() {
        if (navigationDrawerFragment.isDrawerOpen) {
            navigationDrawerFragment.setDrawerOpen(false)
        } else {
            val drawerState = viewModel2.backstackState.d()!!
            val feature = drawerState.currentAction?.args?.name
            if (feature == UserListFragment::class.java.name
                && !viewModel2.popBackstack()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Places the PTT fragment: in landscape (orientation value 2) it goes into the side frame in
     * its vertical form, otherwise into the bottom frame. The fragment in the bottom frame is
     * always removed first, so at most one new PTT fragment is added.
     */
    fun updatePttFragment(showPtt: Boolean, showVerticalPtt: Boolean) {
        val orientation = resources.configuration.orientation
        val sidePttView = findViewById<FrameLayout>(R.id.frmSidePttFragment)
        val pttFragment = supportFragmentManager.findFragmentById(R.id.frmPttFragment)
        // Example: landscape with showPtt false and showVerticalPtt true shows the side frame and
        // removes the bottom PTT but adds nothing, so whatever the side frame held before stays
        // there.
        if (orientation == 2 && (showVerticalPtt || showPtt)) {
            sidePttView?.visibility = View.VISIBLE
            supportFragmentManager.beginTransaction().let { trx ->
                pttFragment?.also { trx.remove(it) }
                val bundle = Bundle().also {
                    it.putBoolean("vertical", true)
                }
                // Without showPtt only the removal is committed.
                if (showPtt) {
                    trx.replace(
                        R.id.frmSidePttFragment,
                        Fragment.instantiate(this, PttFragment::class.java.name, bundle),
                        null
                    )
                }
                trx.commit()
            }
            return
        }
        // In portrait or with both flags false the side frame is hidden, not emptied; its fragment
        // stays in the manager.
        sidePttView?.visibility = View.GONE
        supportFragmentManager.beginTransaction().let { trx ->
            pttFragment?.also { trx.remove(it) }
            val bundle = Bundle().also {
                it.putBoolean("vertical", false)
            }
            if (showPtt) {
                trx.replace(
                    R.id.frmPttFragment,
                    Fragment.instantiate(this, PttFragment::class.java.name, bundle),
                    null
                )
            }
            trx.commit()
        }
    }

    /**
     * Rereads the value of userIdSubject and reapplies it, so the state icon and the reconnect in
     * setLwpState run again; called on every content layout pass and after each content change.
     */
    override fun reload() {
        setLwpState(viewModel2.userIdSubject.d()!!.toInt())
    }

    /**
     * The state value becomes the icon's drawable level, so the icon resource picks the picture
     * for each state.
     */
    fun setLwpState(state: Int) {
        lwpStateImageView.setImageLevel(state)

        val controller: AppController by inject()
        // Every call reconnects through AppController while the service container is open, and
        // reload triggers it on each layout pass of the content frame.
        if (!FeatureContainers.isClosed(container)) {
            controller.reconnect()
        }

        // Example: state 0 with no visible LwpFragment hides the icon; state 0 while an LWP screen
        // is visible, or any other state, shows it.
        if (state == 0 && supportFragmentManager.fragments.none {
                it is LwpFragment && it.isVisible
            }) {
            lwpStateImageView.visibility = View.GONE
            return
        }
        lwpStateImageView.visibility = View.VISIBLE
    }

    override fun featureState(): Observable<FeatureState> {
        return viewModel2.backstackState
    }

    override fun provideWarningView(): WarningView? {
        return warningView
    }

    /**
     * Pops the fragment manager's own back stack, not the view model's; an IllegalStateException,
     * such as one raised after the state is saved, is printed and swallowed.
     */
    override fun popFragment() {
        try {
            val manager = supportFragmentManager
            if (manager.backStackEntryCount != 0) {
                TagLog.debug(TAG, "popFragment result=" + manager.popBackStackImmediate())
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Reads three optional extras independently, so one intent can release the keyguard, open the
     * dispatcher and open a feature at once.
     */
    private fun checkIntent(intent: Intent?) {
        TagLog.debug(TAG, "=>checkIntent $intent")
        if (intent != null && intent.hasExtra("release_keyguard")
            && intent.getBooleanExtra("release_keyguard", false)
        ) {
            FeatureModule(KeyguardFeature::class.java).whenEnabled { it.getActivityHandler().attach(this) }
        }
        // "d" is removed once seen, so the same intent handled again does not reopen the
        // dispatcher.
        if (intent != null && intent.hasExtra("d")
            && intent.getBooleanExtra("d", false)
        ) {
            intent.removeExtra("d")
            FeatureModule(DispatcherFeature::class.java).whenEnabled { it.open() }
        }
        if (intent != null && intent.hasExtra("feature")) {
            val className = intent.getStringExtra("feature") ?: ""
            val featureClass =
                    try {
                        // asSubclass throws ClassCastException for a class that is not a Feature;
                        // that becomes null and sends the name to the ServiceFeature lookup below.
                        Class.forName(className).asSubclass(Feature::class.java)
                    } catch (e: ClassCastException) {
                        null
                    }
            if (featureClass != null) {
                FeatureModule(featureClass).whenEnabled { applyFeatureIntent(intent, this, it) }
            }
            // The ServiceFeature lookup runs only when the Feature cast failed.
            if (featureClass == null) {
                val serviceClass =
                        try {
                            Class.forName(className).asSubclass(ServiceFeature::class.java)
                        } catch (e: ClassCastException) {
                            null
                        }
                if (serviceClass != null) {
                    // Koin builds a ServiceModule for the class; handleIntent gets the intent
                    // unchanged, including its "feature" extra.
                    getKoin().get<ServiceModule>(null) {
                        parametersOf(serviceClass)
                    }.whenEnabled { it.handleIntent(intent) }
                }
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        Logger.debug { "onActivityResult" }
        super.onActivityResult(requestCode, resultCode, data)
        // Code 8 is the device-admin request started in onCreate; on Knox devices the selected
        // config's "slk" value is then activated.
        if (requestCode == 8) {
            val slk = configStore.getSelected().getStringConfig("slk") ?: ""

            Logger.debug { "onActivityResult: resultCode=$resultCode" }
            if (KnoxAdmin.isSupported()) {
                // Counts as already activated only when resultCode is 0 and the preference "slk="
                // followed by the key is true; any other result code leads to an activation
                // attempt.
                val slkActivated =
                        resultCode == 0 && PreferencesProvider.getPreferences(this).getBoolean("slk=$slk", false)
                Logger.debug { "onActivityResult: slkActivated=$slkActivated" }
                // An empty or missing key never reaches the license manager.
                if (slk.isNotEmpty() && !slkActivated) {
                    try {
                        KnoxEnterpriseLicenseManager.getInstance(this).activateLicense(slk)
                    } catch (e: Exception) {
                        // Failures are reported and swallowed, so a failed activation does not
                        // close the activity.
                        ErrorReport(e)
                    }
                }
            }
        } else if (viewModel2.lastFeature != null) {
            // Every request except 12534 hands the result handler a new intent that carries
            // viewModel2.pendingUri instead of the returned data.
            val intent = if (requestCode != 12534) {
                Intent().setData(viewModel2.pendingUri)
            } else {
                data
            }
            viewModel2.lastFeature!!.onResult(this, requestCode, resultCode, intent ?: Intent())
        }
    }

    /**
     * Ignored while not resumed. Order: close an open drawer, else let the browser go back inside
     * its own history, else pop the view model's back stack, and only when that pops nothing fall
     * back to the system behaviour.
     */
    override fun onBackPressed() {
        Logger.debug { "onBackPressed" }
        if (!resumed) {
            return
        }
        if (navigationDrawerFragment.isDrawerOpen) {
            navigationDrawerFragment.setDrawerOpen(false)
        } else {
            val drawerState = viewModel2.backstackState.d()!!
            val feature = drawerState.currentAction?.args?.name

            // The browser check uses the current action's fragment class name, so a BackHandler
            // set by any other screen is not consulted.
            if (feature == BrowserFragment::class.java.name) {
                val handler = backHandler
                if (handler != null && !handler.isAtRoot()) {
                    backHandler?.goBack()
                    return
                }
            }
            if (!viewModel2.popBackstack()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * The order matters: settings attach before getNavigationMode reads them, the binding and
     * toolbar exist before the drawer is wired, and the receiver is registered only after the
     * content stream is subscribed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.verbose { "onCreate" }
        super.onCreate(savedInstanceState)

        settings().attach(this)

        // Cleared here and set again in onDestroy, so it is false only while an instance exists.
        closed = false

        binding = ActivityMainDrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        warningView = WarningView(binding.warningText, binding.warningFrame)

        setSupportActionBar(binding.idToolbar)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setTitle("")

        // Modes map to toolbar height in dp and title size in sp: 1 gives -2 (WRAP_CONTENT) with
        // the text size untouched, 2 gives 40/24, 3 gives 60/40, 4 gives 80/48.
        layoutMode = getNavigationMode()
        val toolbarSize: Int
        val toolbarTextSize: Float
        when (layoutMode) {
            1 -> {
                toolbarSize = -2
                toolbarTextSize = 0f
            }

            2 -> {
                toolbarSize = 40
                toolbarTextSize = 24f
            }

            3 -> {
                toolbarSize = 60
                toolbarTextSize = 40f
            }

            4 -> {
                toolbarSize = 80
                toolbarTextSize = 48f
            }

            else -> throw NoWhenBranchMatchedException()
        }

        // Converts dp to pixels with rounding: 60 dp at density 2.0 gives 120.5, cut to 120 px; 40
        // dp at density 1.5 gives 60.5, cut to 60 px.
        val toolbarHeight =
                (toolbarSize * resources.displayMetrics.density + 0.5f)
                        .toInt()

        // Mode 1's -2 is passed through as the height itself instead of a pixel value.
        val lp =
                ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    if (toolbarSize > 0) toolbarHeight else toolbarSize
                )
        val actionBarView =
                LayoutInflater.from(this)
                        .inflate(R.layout.view_custom_toolbar, null)

        // The custom view replaces the action bar title, which was set to "" above.
        channelNameView =
                actionBarView.findViewById(R.id.channelName)
        if (toolbarTextSize > 0f) {
            channelNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, toolbarTextSize)
        }

        lwpStateImageView =
                actionBarView.findViewById(R.id.lwpImageState)
        // Tapping the state icon reruns reload and with it the reconnect in setLwpState.
        lwpStateImageView.setOnClickListener {
            reload()
        }

        supportActionBar?.setCustomView(
            actionBarView,
            lp
        )
        supportActionBar?.show()

        navigationDrawerFragment =
                supportFragmentManager.findFragmentById(
                    R.id.navigation_drawer
                ) as NavigationDrawerFragment

        // The wake-lock fragment is found by tag so a recreated activity reuses the restored
        // instance; a new one comes from the fragment factory only when none exists.
        var wakeLockFragment = supportFragmentManager.findFragmentByTag("power_wake_lock_fragment")
        if (!(wakeLockFragment != null && wakeLockFragment.isAdded)) {
            if (wakeLockFragment == null) {
                wakeLockFragment =
                        supportFragmentManager.fragmentFactory.instantiate(
                            WakeLockFragment::class.java.classLoader!!,
                            WakeLockFragment::class.java.name
                        )
            }
            supportFragmentManager.beginTransaction().let { trx ->
                trx.add(wakeLockFragment, "power_wake_lock_fragment")
                // commitNow attaches it before onCreate goes on, instead of at the next frame.
                trx.commitNow()
            }
        }

        // Runs reload on every global layout pass of the content frame, so the state icon is
        // rechecked whenever the content's layout changes.
        binding.frmContent.viewTreeObserver.addOnGlobalLayoutListener {
            reload()
        }

        // Attach the drawer to the layout and the toolbar
        val drawerFragment = navigationDrawerFragment
        val drawerLayout = binding.drawerLayout
        val toolbar = binding.idToolbar
        // The drawer fragment is given its view, layout and toggle here instead of finding them
        // itself.
        drawerFragment.navView = drawerFragment.activity?.findViewById(R.id.navigation_drawer)
        drawerFragment.drawerLayout = drawerLayout
        drawerLayout.setDrawerShadow(
            ContextCompat.getDrawable(drawerLayout.context, R.drawable.drawer_shadow),
            GravityCompat.START
        )
        val drawerActionBar = (drawerFragment.activity as? AppCompatActivity)?.supportActionBar
        if (drawerActionBar != null) {
            drawerActionBar.setDisplayHomeAsUpEnabled(true)
            drawerActionBar.setHomeButtonEnabled(true)
            drawerActionBar.show()
        }
        val drawerToggle = ActionBarDrawerToggle(drawerFragment.activity, drawerFragment.drawerLayout, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerFragment.drawerToggle = drawerToggle
        // The toggle's own indicator is turned off; the toolbar's navigation icon and click
        // listener below open and close the drawer instead.
        drawerToggle.isDrawerIndicatorEnabled = false
        toolbar.setNavigationIcon(R.drawable.menu)
        toolbar.setNavigationOnClickListener {
            drawerFragment.setDrawerOpen(!drawerFragment.isDrawerOpen)
        }
        // Posted so syncState runs after the drawer layout has been laid out.
        drawerFragment.drawerLayout!!.post {
            drawerFragment.drawerToggle?.syncState()
        }
        val fragmentDrawerLayout = drawerFragment.drawerLayout!!
        // Only added when the fragment supplies a listener.
        drawerFragment.drawerListener?.let {
            fragmentDrawerLayout.addDrawerListener(it)
        }

        // Handled once the drawer exists, so a launching intent can open a feature or the
        // dispatcher.
        checkIntent(intent)
        // The icon follows every value of userIdSubject through setLwpState; errors are printed
        // and end the subscription.
        disposables.add(
            viewModel2.userIdSubject.observeOn(op.a_2.a())
                .subscribe({ state -> setLwpState(state.toInt()) },
                    { it.printStackTrace() })
        )
        // The 20 ms debounce collapses bursts of feature changes into the last one.
        // distinctUntilChanged compares only the action, so opening the same action twice does not
        // rebuild the content frame. It keeps the action itself: the view model emits one state
        // object, changed in place, which compared with itself would hold every later action back.
        disposables.add(
            viewModel2.backstackState
                .debounce(20L, TimeUnit.MILLISECONDS)
                .doOnNext {
                    // A state without an action takes the primary feature's current one; the state
                    // object itself is changed, so later readers see the filled-in action.
                    if (it.currentAction == null) {
                        it.currentAction = viewModel2.primaryFeature?.currentFeature
                    }
                }
                .distinctUntilChanged { state: FeatureState -> state.currentAction }
                .observeOn(op.a_2.a())
                .subscribe { state ->
                    val fragment =
                        Fragment.instantiate(this, BigPttFragment::class.java.name, null)
                    // The window flags are applied after the content change unless the PTT screen
                    // was put in place.
                    var releaseWindow = true
                    try {
                        val action = state.currentAction
                        // With no action at all the big PTT fragment fills the content frame;
                        // commitNow falls back to commit when the fragment state cannot be changed
                        // at once.
                        if (action == null) {
                            val trx = supportFragmentManager.beginTransaction()
                            trx.replace(R.id.frmContent, fragment, null)
                            try {
                                trx.commitNow()
                            } catch (e: IllegalStateException) {
                                trx.commit()
                            }
                            // The fragment is created from BigPttFragment's class, so the test
                            // yields false: both PTT frames are cleared while the big PTT fills
                            // the content.
                            updatePttFragment(fragment !is BigPttFragment, false)
                            checkLaunchArgs(this, state)
                            releaseWindow = false
                        } else {
                            val newFeature = action.args
                            if (newFeature != null) {
                                val trx = supportFragmentManager.beginTransaction()
                                // The vertical PTT is only asked for on phones, for features whose
                                // args are retained.
                                val showVerticalPtt =
                                        newFeature.isRetained && !ScreenUtils.isTablet(this)
                                // Phones show the PTT fragment unless the feature is hidden;
                                // tablets always get false for showPtt.
                                if (!ScreenUtils.isTablet(this) && !newFeature.isHidden) {
                                    updatePttFragment(true, showVerticalPtt)
                                } else {
                                    updatePttFragment(false, showVerticalPtt)
                                }
                                val currentFragment =
                                        supportFragmentManager.findFragmentByTag(newFeature.name)
                                // An added fragment with the same tag is kept when its arguments
                                // match; a missing or not-added fragment is always replaced.
                                if (currentFragment != null && currentFragment.isAdded) {
                                    // An added fragment without arguments is kept as it is and the
                                    // transaction commits no change.
                                    if (currentFragment.isAdded && currentFragment.arguments != null) {
                                        val currentArgs = currentFragment.requireArguments()
                                        val newArgs = newFeature.bundle
                                        val keys = currentArgs.keySet()
                                        // Matches only when both key sets are equal and every
                                        // value is equal: current {a=1,b=2} against new {a=1}
                                        // fails on b (2 against null), and current {a=1} against
                                        // new {a=1,b=2} fails containsAll.
                                        val sameArgs = keys.containsAll(newArgs.keySet()) &&
                                                keys.all { currentArgs.get(it) == newArgs.get(it) }
                                        // Different arguments build a new fragment for the same
                                        // class, so its state is not carried over.
                                        if (!sameArgs) {
                                            trx.replace(
                                                R.id.frmContent,
                                                Fragment.instantiate(this, newFeature.name, newFeature.bundle),
                                                newFeature.name
                                            )
                                        }
                                    }
                                } else {
                                    trx.replace(
                                        R.id.frmContent,
                                        Fragment.instantiate(this, newFeature.name, newFeature.bundle),
                                        newFeature.name
                                    )
                                }
                                // Unlike the branch above, a failed commitNow is logged before the
                                // commit fallback.
                                try {
                                    trx.commitNow()
                                } catch (e: IllegalStateException) {
                                    Logger.error { "commitNow failed: ${e.message}" }
                                    trx.commit()
                                }
                                binding.frmContent.invalidate()
                                Logger.debug { "feature fragment updated" }
                                // Focus moves to the toolbar after each content change.
                                binding.idToolbar.requestFocus()
                                checkLaunchArgs(this, state)
                            }
                        }
                    } catch (_: IllegalStateException) {
                        // the fragment state can't be changed right now
                    } finally {
                        // Runs after the change even when it threw, so the state icon is rechecked
                        // every time.
                        reload()
                    }
                    // The window flags are also applied for an action without args, where nothing
                    // was replaced.
                    if (releaseWindow) {
                        WindowFlags.apply(this, false)
                    }
                    // Runs for every state that passes the filter, so the drawer's marked entry
                    // follows the content.
                    navigationDrawerFragment.updateSelectedAction(state.currentAction)
                }
        )
        // Registered as not exported, so only this app can send the listed actions to it.
        receiver = ActionReceiver()
        ContextCompat.registerReceiver(
            applicationContext,
            receiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // On Kirisun devices the toolbar takes focus from touch mode, so key input starts from it.
        val isKirisun = DeviceModel.isKirisun
        if (isKirisun) {
            binding.idToolbar.let {
                it.isFocusableInTouchMode = true
                it.requestFocusFromTouch()
            }
        }
        // The hot-button frame is only managed when the flag was on at creation; a later change
        // takes a new activity.
        if (viewModel2.hotButtonsEnabled.d()!!) {
            disposables.c(
                viewModel2.displayMode.observeOn(op.a_2.a())
                    .subscribe(
                        { layout ->
                            var hotButtonsFragment =
                                    supportFragmentManager.findFragmentByTag(
                                        HotButtonsFragment::class.java.name
                                    ) as? HotButtonsFragment
                            if (hotButtonsFragment != null && hotButtonsFragment.isAdded) {
                                // A fragment already added with another display position gets the
                                // new position and is detached and reattached, in two commits, so
                                // its view is rebuilt for the new layout.
                                if (HotButtonsFragment.DisplayPositionParser().fromBundle(hotButtonsFragment.arguments) != layout) {
                                    hotButtonsFragment.setDisplayPosition(layout)
                                    supportFragmentManager.beginTransaction().let { trx ->
                                        trx.detach(hotButtonsFragment)
                                        trx.commit()
                                    }
                                    supportFragmentManager.beginTransaction().let { trx ->
                                        trx.attach(hotButtonsFragment)
                                        trx.commit()
                                    }
                                }
                            } else {
                                // Otherwise the fragment found by tag, or a new one with the
                                // current position, is put into the hot-button frame.
                                supportFragmentManager.beginTransaction().let { trx ->
                                    if (hotButtonsFragment == null) {
                                        hotButtonsFragment = HotButtonsFragment().also {
                                            it.setDisplayPosition(layout)
                                        }
                                    }
                                    trx.replace(
                                        R.id.frmHotButtons, hotButtonsFragment!!,
                                        HotButtonsFragment::class.java.name
                                    )
                                    trx.commit()
                                }
                            }
                        },
                        { it.printStackTrace() }
                    )
            )
        }

        // Only the first matching branch of this chain runs, so on a Knox device with the focus
        // flag or a Kirisun model the device-admin request below is never started.
        if (Device.has(FocusFlags.HIDE_NAV_BUTTON_FOCUS)) {
            val toolbarView = binding.idToolbar
            Logger.debug { "toolbar focus: $toolbarView" }
            if (toolbarView.focusedChild != null) {
                toolbarView.clearChildFocus(toolbarView.focusedChild)
            }
            // The navigation button must not take the focus
            for (index in 0 until toolbarView.childCount) {
                // The loop stops at the first image button among the toolbar's children, which
                // takes the navigation button; later image buttons stay focusable.
                val child = toolbarView.getChildAt(index)
                if (child != null && child is AppCompatImageButton) {
                    Logger.debug { "disable focus: $child" }
                    child.isFocusable = false
                    break
                }
            }
        } else if (isKirisun) {
            // Reselects the current drawer entry and refreshes the list, so the selection is drawn
            // for key navigation.
            val navHost = supportFragmentManager.fragments.firstOrNull()
            if (navHost != null && navHost is NavigationDrawerFragment) {
                val listModel = navHost.drawerViewModel().menu
                Logger.debug { "drawer list: $listModel" }
                listModel.selectPosition(listModel.selectedPosition)
                listModel.notifyDataSetChanged()
            }
        } else if (KnoxAdmin.isSupported()) {
            // Code 8 brings the answer back to onActivityResult, which activates the Knox license.
            val adminIntent = Intent("android.app.action.ADD_DEVICE_ADMIN")
            adminIntent.putExtra(
                "android.app.extra.DEVICE_ADMIN",
                ComponentName(this, AdminReceiver::class.java)
            )
            startActivityForResult(adminIntent, 8)
        } else if (Device.isModel("PNC360S")) {
            Logger.debug { "hide toolbar on PNC360S" }
            // With toolbarEnabled false, setToolbarVisible and drawerStateChanges stop acting on
            // the toolbar and the drawer.
            toolbarEnabled = false
            supportActionBar?.hide()
        }
        updateBottomNavPanel()
        // Onboarding starts only when its feature is enabled.
        onboardingFeature.whenEnabled { it.start(this) }
    }

    /**
     * Every menu rebuild, including those from invalidateOptionsMenu in the overrideTitle
     * observer, makes the default source the title source again.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        setTitleSource(defaultTitleSource)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The subscriptions are disposed before the activity is torn down, so none reaches views of a
     * destroyed activity.
     */
    override fun onDestroy() {
        Logger.verbose { "onDestroy" }
        disposables.dispose()
        super.onDestroy()

        closed = true

        try {
            // Exceptions, such as one for a receiver that is not registered, are ignored.
            applicationContext.unregisterReceiver(receiver)
        } catch (ignored: Exception) {
        }
    }

    /**
     * On Kirisun devices a key down meant for the user list gets source 204 when the drawer is
     * closed; the event then goes on to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        TagLog.info(TAG, "onKeyDown code=$keyCode keyEvent=$event ")
        if (DeviceModel.isKirisun) {
            TagLog.info(TAG, "catchKirisunKeyDownEvents event=$event")
            val lastFragment = supportFragmentManager.fragments.lastOrNull()
            if (lastFragment != null && lastFragment is UserListFragment && !isDrawerOpen()) {
                event.setSource(204)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * On Kirisun devices a key up goes first to an open drawer, then to the user list; an event
     * either path handles returns true and never reaches the base class.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val isKirisun = DeviceModel.isKirisun
        TagLog.info(TAG, "onKeyUp code=$keyCode keyEvent=$event isKirisun=$isKirisun")
        if (isKirisun) {
            TagLog.info(TAG, "catchKirisunKeyUpEvents event=$event")
            // Each drawer key needs both its key code and its scan code; the same key with another
            // scan code is not taken by the drawer.
            if (isDrawerOpen()) {
                val navFragment = supportFragmentManager.fragments.firstOrNull()
                // Centre with either scan code opens the selected drawer entry; left and up select
                // the previous entry, right and down the next.
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    && (event.scanCode == 105 || event.scanCode == 63)
                ) {
                    if (navFragment != null && navFragment is NavigationDrawerFragment) {
                        val listModel = navFragment.drawerViewModel().menu
                        Logger.debug { "open drawer item: $listModel" }
                        navFragment.drawerViewModel().open(listModel.selectedPosition)
                        return true
                    }
                } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    && event.scanCode == 103
                ) {
                    if (navFragment != null && navFragment is NavigationDrawerFragment) {
                        navFragment.selectPrevious()
                        return true
                    }
                } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    && event.scanCode == 108
                ) {
                    if (navFragment != null && navFragment is NavigationDrawerFragment) {
                        navFragment.selectNext()
                        return true
                    }
                } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && event.scanCode == 68
                ) {
                    if (navFragment != null && navFragment is NavigationDrawerFragment) {
                        navFragment.selectPrevious()
                        return true
                    }
                } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && event.scanCode == 67
                ) {
                    if (navFragment != null && navFragment is NavigationDrawerFragment) {
                        navFragment.selectNext()
                        return true
                    }
                }
            }

            // An open drawer that did not take the key leaves isHandled false, because the
            // user-list branch requires the drawer closed.
            val lastFragment = supportFragmentManager.fragments.lastOrNull()
            var isHandled = false
            if (lastFragment != null && lastFragment is UserListFragment && !isDrawerOpen()) {
                event.setSource(204)
                TagLog.debug(UserListFragment.TAG, "onKey keyCode=${event.keyCode} event=$event")
                // Only key ups on Android M or later are handled.
                if (event.action == KeyEvent.ACTION_UP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isHandled = when (event.keyCode) {
                        // Key code 261 and the centre key call the selected user with false; pound
                        // calls with true.
                        261 -> {
                            lastFragment.callToSelectedUser(false)
                            true
                        }
                        KeyEvent.KEYCODE_0 -> { lastFragment.appendSearchChar('0'); true }
                        KeyEvent.KEYCODE_1 -> { lastFragment.appendSearchChar('1'); true }
                        KeyEvent.KEYCODE_2 -> { lastFragment.appendSearchChar('2'); true }
                        KeyEvent.KEYCODE_3 -> { lastFragment.appendSearchChar('3'); true }
                        KeyEvent.KEYCODE_4 -> { lastFragment.appendSearchChar('4'); true }
                        KeyEvent.KEYCODE_5 -> { lastFragment.appendSearchChar('5'); true }
                        KeyEvent.KEYCODE_6 -> { lastFragment.appendSearchChar('6'); true }
                        KeyEvent.KEYCODE_7 -> { lastFragment.appendSearchChar('7'); true }
                        KeyEvent.KEYCODE_8 -> { lastFragment.appendSearchChar('8'); true }
                        KeyEvent.KEYCODE_9 -> { lastFragment.appendSearchChar('9'); true }
                        // Star is consumed even when the search buffer is empty.
                        KeyEvent.KEYCODE_STAR -> {
                            // Removes the last dialed character
                            if (lastFragment.searchBuffer.isNotEmpty()) {
                                // After the last character is dropped the search field is given
                                // the shorter text, the view model's pending callback runs and the
                                // user filter is refreshed.
                                val buffer = lastFragment.searchBuffer
                                buffer.deleteCharAt(buffer.length - 1)
                                lastFragment.binding!!.swSearchField.setQuery(lastFragment.searchBuffer.toString(), true)
                                val model = lastFragment.viewModel
                                model.pendingCallback?.invoke()
                                model.usersAdapter.refreshFilter()
                            }
                            true
                        }
                        KeyEvent.KEYCODE_POUND -> {
                            lastFragment.callToSelectedUser(true)
                            true
                        }
                        // A direction key with another scan code is not handled and goes to the
                        // base class.
                        KeyEvent.KEYCODE_DPAD_UP -> if (event.scanCode == 68) {
                            lastFragment.selectPreviousUser()
                            true
                        } else {
                            false
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> if (event.scanCode == 67) {
                            lastFragment.selectNextUser()
                            true
                        } else {
                            false
                        }
                        KeyEvent.KEYCODE_DPAD_LEFT -> if (event.scanCode == 103) {
                            lastFragment.selectPreviousUser()
                            true
                        } else {
                            false
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> if (event.scanCode == 108) {
                            lastFragment.selectNextUser()
                            true
                        } else {
                            false
                        }
                        KeyEvent.KEYCODE_DPAD_CENTER -> {
                            lastFragment.callToSelectedUser(false)
                            true
                        }
                        else -> false
                    }
                }
            }
            TagLog.info(TAG, "catchKirisunKeyEvents isHandled=$isHandled")
            if (isHandled) {
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * The soft-input mode saved in onPause; null until the first pause, so the first onResume
     * leaves the window's mode alone.
     */
    private var savedSoftInputMode: Int? = null

    override fun onPause() {
        Logger.verbose { "onPause" }
        // Saved before it is overwritten with ADJUST_NOTHING, so onResume can restore the previous
        // mode.
        savedSoftInputMode = window.attributes.softInputMode
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        Registry.removeTitleSource(defaultTitleSource)
        // From here onBackPressed and onFeatureRequested ignore input until the next onResume.
        resumed = false
        Registry.session().pause()
        super.onPause()
    }

    /**
     * Early exits still call super.onResume, because Android requires it in every onResume.
     */
    override fun onResume() {
        Logger.verbose { "onResume" }
        savedSoftInputMode?.let {
            window.setSoftInputMode(it)
        }

        val isServiceRunning = isServiceRunning(
            NorvivexService::class.java
        )
        Logger.debug { "onResume: isServiceRunning=$isServiceRunning" }
        // Without the service running the activity finishes at once and subscribes to nothing.
        if (!isServiceRunning) {
            super.onResume()
            finish()
            return
        }

        // A changed navigation mode recreates the activity after 50 ms, so onCreate sizes the
        // toolbar for the new mode.
        if (layoutMode != getNavigationMode()) {
            super.onResume()
            Handler(Looper.getMainLooper()).postDelayed(
                { recreate() },
                50L
            )
            return
        }

        // The drawer is marked from the current state before any new state arrives.
        if (viewModel2.backstackState.f()) {
            navigationDrawerFragment.updateSelectedAction(
                viewModel2.backstackState.d()!!.currentAction
            )
        }

        updateBottomNavPanel()

        // The connection state is refreshed on every resume.
        connectionService.refresh()

        // The splitter's background level is 1 while split and 0 otherwise.
        viewModel2.splitter.distinctUntilChanged().subscribeOnMain { isSplit ->
            binding.splitter.background.level = if (isSplit) 1 else 0
        }
        // Each change rebuilds the options menu, which also reinstalls the default title source
        // through onCreateOptionsMenu.
        viewModel2.overrideTitle.distinctUntilChanged().subscribeOnMain { titleOverridden ->
            invalidateOptionsMenu()
            this@MainDrawerActivity.titleOverridden = titleOverridden
        }
        // Each value is taken 100 ms after it is emitted. Its value becomes sessionActive, and the
        // screen is locked when there is no session and kiosk mode is on.
        viewModel2.pinOverride.delay(100L, TimeUnit.MILLISECONDS).subscribeOnMain { sessionState ->
            val sdkInt = Build.VERSION.SDK_INT
            sessionActive = sessionState

            val isKioskEnabled = appController.isKioskEnabled()
            // Example: session false with kiosk on needs the lock; session true, or kiosk off,
            // needs none.
            val isLockNeeded = !sessionState && isKioskEnabled
            Logger.debug {
                "lock state: session=$sessionState lockNeeded=$isLockNeeded kiosk=$isKioskEnabled"
            }

            // As device owner on Android P or later the lock goes through the kiosk controller;
            // otherwise the activity's own lock task is used together with the system UI flags.
            if (getDevicePolicyManager().isDeviceOwnerApp(packageName) && sdkInt >= Build.VERSION_CODES.P) {
                if (kioskController == null) {
                    kioskController = KioskController()
                }
                // The controller is called only when the needed state differs from the one applied
                // last.
                if (locked != isLockNeeded) {
                    kioskController?.setLockTask(this, isLockNeeded)
                    locked = isLockNeeded
                }
            } else if (locked != isLockNeeded) {
                // Lock calls that throw are logged, and locked is still set to the needed state,
                // so the same change is not tried again.
                try {
                    if (isLockNeeded) {
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                        startLockTask()
                    } else {
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                        stopLockTask()
                    }
                } catch (e: Exception) {
                    TagLog.errorWithThrowable(
                        TAG,
                        "checkAndChangeLockState Unable lock/unlock operation: ${e.message}", e
                    )
                }
                locked = isLockNeeded
            } else if (isLockNeeded) {
                // With the lock state unchanged only the fullscreen or visible UI flag is set
                // again.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }

            // On Android O or later audio focus is requested with an empty listener and the
            // silence resource is played once; the player is released when playback completes, and
            // nothing plays when create returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val am = getSystemService("audio") as AudioManager
                am.requestAudioFocus(
                    { },
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
                val silence = MediaPlayer.create(this, R.raw.silence)
                silence?.setOnCompletionListener { it.release() }
                silence?.start()
            }
            Logger.debug {
                "lock state applied: session=$sessionState lockNeeded=$isLockNeeded kiosk=$isKioskEnabled"
            }
        }
        // Each action from the subject runs against this activity.
        viewModel2.actionSubject.subscribeOnMain { action -> action.performAction(this) }
        // Called only after the early exits above have been passed.
        super.onResume()

        // Logging is turned on only when the "ctech" entry is not empty and passes the flavor
        // check.
        if (ResourceVersion.entry("ctech").value.length > 0) {
            if (ProductChecker.isValidFlavor(this, ResourceVersion.entry("ctech").value)) {
                FlexConfig.loggingEnabled = true
            }
        }
        // From here the default title source is registered and back and feature requests are
        // accepted again.
        Registry.addTitleSource(defaultTitleSource)
        resumed = true
        appInitializer.initialize(applicationContext, false)

        val stateMachine = callStateMachine
        // idleMachine holds the state machine only when it is not idle and the connection is not
        // reconnecting; otherwise nothing is restored.
        val idleMachine =
                if (!stateMachine.isIdle() && !connectionService.isReconnecting()) stateMachine else null
        if (idleMachine != null) {
            val screens = AppProvider.serviceHub!!.get(ScreenTracker::class.java)
            // A started session shows its call screen when that feature is enabled and resets the
            // machine when it is not; a ringing or outgoing session resumes the call unless its
            // screen is already shown.
            when (idleMachine.currentState()) {
                is PtvCallStateMachineImpl.SessionStarted -> {
                    val ptv = FeatureModule(PtvCallFeature::class.java)
                    ptv.whenEnabled { it.showCall(idleMachine) }
                    ptv.ifDisabled { idleMachine.reset() }
                }

                is PtvCallStateMachineImpl.SessionIncomingRinging,
                is PtvCallStateMachineImpl.SessionOutgoingCall,
                is PtvCallStateMachineImpl.SessionOutgoingRinging -> {
                    if (!screens.isShowing(PtvCallFeature::class.java)) {
                        idleMachine.resumeCall()
                    }
                }

                is BrideVelState.Started -> {
                    val individual = FeatureModule(IndividualCallFeature::class.java)
                    individual.whenEnabled { it.showCall(idleMachine) }
                    individual.ifDisabled { idleMachine.reset() }
                }

                is BrideVelState.IncomingRinging,
                is BrideVelState.OutgoingCall,
                is BrideVelState.OutgoingRinging -> {
                    if (!screens.isShowing(IndividualCallFeature::class.java)) {
                        idleMachine.resumeCall()
                    }
                }

                is CalroVelStateMachineImpl.SessionStarted -> {
                    val fdx = FeatureModule(FdxCallFeature::class.java)
                    fdx.whenEnabled { it.showCall(idleMachine) }
                    fdx.ifDisabled { idleMachine.reset() }
                }

                is CalroVelStateMachineImpl.SessionOutgoingCall,
                is CalroVelStateMachineImpl.SessionOutgoingRinging,
                is CalroVelStateMachineImpl.SessionIncomingRinging -> {
                    if (!screens.isShowing(FdxCallFeature::class.java)) {
                        idleMachine.resumeCall()
                    }
                }

                is VideoCallState.Started -> {
                    val video = FeatureModule(VideoCallFeature::class.java)
                    video.whenEnabled { it.showCall(idleMachine) }
                    video.ifDisabled { idleMachine.reset() }
                }

                is VideoCallState.IncomingRinging,
                is VideoCallState.OutgoingCall,
                is VideoCallState.OutgoingRinging -> {
                    if (!screens.isShowing(VideoCallFeature::class.java)) {
                        idleMachine.resumeCall()
                    }
                }

                is VoipCallState.Started -> {
                    val voip = FeatureModule(VoipCallFeature::class.java)
                    voip.whenEnabled { it.showCall(idleMachine) }
                    voip.ifDisabled { idleMachine.reset() }
                }

                is VoipCallState.IncomingRinging,
                is VoipCallState.OutgoingCall -> {
                    if (!screens.isShowing(VoipCallFeature::class.java)) {
                        idleMachine.resumeCall()
                    }
                }

                else -> {
                    // Any other non-idle state has no screen to show and is reset.
                    Logger.debug { "no call screen for the current call state" }
                    idleMachine.reset()
                }
            }
        }
    }

    override fun onStart() {
        Logger.verbose { "onStart" }
        super.onStart()
        // The "redundant" preference is cleared on every start.
        AppPrefs(this).preferences
            .edit()
            .putBoolean("redundant", false)
            .apply()
        TagLog.verbose("ReconnectLoop", "updateGui MainDrawerActivity onStart")
        // Only the Logout state passes the filter; on it the login intent starts and this activity
        // finishes.
        viewModel2.connectionState
                .subscribeOn(kq.RxJavaSchedulers.c)
                .filter { it == ConnectionInfo.ConnectionState.Logout }
                .subscribeOnMain {
            TagLog.verbose("ReconnectLoop", "updateGui MainDrawerActivity onCreate")
            val intent = LoginRouter.intentFor(packageName)
            startActivity(intent)
            finish()
        }
    }

    override fun onStop() {
        Logger.verbose { "onStop" }
        // The app is sent to the background only when no session is active; sessionActive is set
        // by the pinOverride observer.
        if (!sessionActive) {
            appController.onBackground()
        }
        super.onStop()
    }

    /**
     * May be called from any thread; the update itself runs on the UI thread.
     */
    override fun showTitle(title: String) {
        runOnUiThread(ChannelNameUpdater(this, title))
    }

    override fun isToolbarEnabled(): Boolean {
        return toolbarEnabled
    }

    /**
     * Passes the force flag through unchanged to the view model.
     */
    override fun openFeature(action: FeatureAction, force: Boolean) {
        viewModel2.handleAction(action, force)
    }

    /**
     * Returns false before onCreate has found the drawer fragment instead of throwing.
     */
    override fun isDrawerOpen(): Boolean {
        return ::navigationDrawerFragment.isInitialized && navigationDrawerFragment.isDrawerOpen
    }

    override fun setTitleSource(source: TitleSource?) {
        Logger.debug { "setTitleSource: $source" }
        // The old source is detached first, so it can no longer change the title.
        titleSource?.setListener(null)
        titleSource = source
        source?.setListener(this)
        // A null source leaves the current title text as it is.
        if (source != null) {
            val text = source.text
            runOnUiThread {
                channelNameView.text = text
            }
        }
    }

    /**
     * Returns null before the drawer fragment is found or while the toolbar is disabled.
     */
    override fun drawerStateChanges(): lq.b_2<Boolean>? {
        return if (::navigationDrawerFragment.isInitialized && toolbarEnabled) {
            navigationDrawerFragment.drawerOffsetSubject
        } else {
            null
        }
    }

    override fun setBackHandler(handler: BackHandler) {
        backHandler = handler
    }

    /** The shown screen's action for its drawer entry picked again (the task list clears its selection, else goes back to its top). */
    private var reselectCallback: ScreenCallback? = null

    /** The drawer picked [action]: picked again, the shown screen's own action runs first. */
    fun onDrawerAction(action: FeatureAction) {
        // Picking the entry that is already shown runs the current screen's callback first, and
        // only when it reports ready; the action is then handled with the flag set to true in
        // every case.
        val callback = reselectCallback
        if (callback != null && callback.isReady() && action == viewModel2.backstackState.d()?.currentAction) {
            callback.execute()
        }
        viewModel2.handleAction(action, true)
    }

    /** The connection overlay over the content (the LWP settings' warnings), in the warning frame. */
    override val navigationState: OverlayStatusView by lazy {
        OverlayStatusView(binding.warningText as TextView, binding.warningFrame as FrameLayout)
    }

    /** The content screens' view of the main screen (journal, lone-worker lists): its overlay, its entries, its flag. */
    override val overlayStatus: app.setup.StatusIndicator get() = navigationState

    /**
     * A BehaviorSubject starting at true, so a new observer of observeFlag first gets the latest
     * value.
     */
    private val flag = io.reactivex.subjects.BehaviorSubject.createDefault(true)

    /**
     * The clear flag goes to handleAction as its second argument.
     */
    override fun navigateTo(entry: FeatureAction, clearBackStack: Boolean) = viewModel2.handleAction(entry, clearBackStack)

    override fun setFlag(enabled: Boolean) = flag.onNext(enabled)

    override fun observeFlag(): io.reactivex.Observable<Boolean> = flag

    /** The shown screen's feature went away: back to the screen before it. */
    override fun closeFeature() {
        viewModel2.popBackstack()
    }

    /** True while the user's features are not applied yet (the drawer is still being filled). */
    override val loadingState: io.reactivex.Observable<Boolean>
        get() = io.reactivex.Observable.fromCallable { !container.get(app.features2.FeatureManager::class.java).started }

    /**
     * Locking keeps the drawer closed and stops it from being swiped open; unlocking allows both
     * again.
     */
    override fun setDrawerEnabled(enabled: Boolean) {
        binding.drawerLayout.setDrawerLockMode(
            if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
    }

    /**
     * The action is handled without the force flag, and the drawer is closed afterwards only on
     * request.
     */
    override fun selectItem(menuEntry: FeatureAction, closeDrawer: Boolean) {
        viewModel2.handleAction(menuEntry, false)
        if (closeDrawer) navigationDrawerFragment.setDrawerOpen(false)
    }

    override fun getDrawerStateObservable(): io.reactivex.Observable<FeatureState> = viewModel2.backstackState

    /** A screen's action mode runs the chosen entry here. */
    override fun onEvent(event: FeatureAction) = viewModel2.handleAction(event, false)

    /**
     * A null listener removes the reselect callback.
     */
    override fun onUpdate(listener: ScreenCallback?) {
        reselectCallback = listener
    }

    /** Screens build their selection action mode once the toolbar it covers is there. */
    override fun isReady(): Boolean = ::binding.isInitialized

    /** The title follows the screen's text (the current channel's name). */
    override fun onStateChanged(state: TextSource) {
        // The listener keeps the title following later text changes, and the current text is shown
        // at once.
        state.setTextListener { showTitle(it) }
        showTitle(state.text)
    }

    /**
     * Requests while paused or without an action are dropped, not queued.
     */
    override fun onFeatureRequested(action: FeatureAction?) {
        if (resumed && action != null) {
            viewModel2.handleAction(action, false)
        }
    }

    /**
     * Runs on the main thread, as registered without a handler, and only for the actions in
     * intentFilter.
     */
    private inner class ActionReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            TagLog.debug(TAG, "onReceive action=" + ScreenUtils.describe(intent))
            // Open and close only act when the drawer is in the other state; toggle always flips
            // it; CLEAR_BACK_STACK goes to handleBackNavigation.
            when (intent.action) {
                "com.norvivex.flex.app.TOGGLE_MAIN_MENU" -> {
                    TagLog.debug(TAG, "toggleNavigationDrawerFragment")
                    val isOpen = isDrawerOpen()
                    navigationDrawerFragment.setDrawerOpen(!isOpen)
                }

                "com.norvivex.flex.app.OPEN_MAIN_MENU" -> {
                    TagLog.debug(TAG, "openNavigationDrawerFragment")
                    if (!isDrawerOpen()) {
                        navigationDrawerFragment.setDrawerOpen(true)
                    }
                }

                "com.norvivex.flex.app.CLOSE_MAIN_MENU" -> {
                    TagLog.debug(TAG, "closeNavigationDrawerFragment")
                    if (isDrawerOpen()) {
                        navigationDrawerFragment.setDrawerOpen(false)
                    }
                }

                "com.norvivex.flex.app.CLEAR_BACK_STACK" -> handleBackNavigation()

                "com.norvivex.flex.app.OPEN_JALTEVIK" -> {
                    TagLog.debug(TAG, "openJalteVik")
                    jalteVikFeature.whenEnabled(AccountDrawerNavigationHandler(this@MainDrawerActivity))
                }

                "com.norvivex.flex.app.OPEN_USER_LIST" -> {
                    TagLog.debug(TAG, "openUserList")
                    contactsFeature.whenEnabled(DrawerItemClickLambda(this@MainDrawerActivity))
                }

                "com.norvivex.flex.app.OPEN_HISTORY_LIST" -> {
                    TagLog.debug(TAG, "openMissedCallHistory")
                    historyFeature.whenEnabled(DrawerNavigationHandler(this@MainDrawerActivity))
                }

                "main_drawer_activity_open_feature" -> {
                    // The broadcast's "feature" extra goes through checkIntent, where
                    // applyFeatureIntent sets a pending launch for this action.
                    checkIntent(intent)
                }
            }
        }
    }
}
