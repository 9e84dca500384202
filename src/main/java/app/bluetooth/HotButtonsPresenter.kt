/*
 * Presents the Bluetooth hot-buttons panel. Feature changes, preferences, outgoing-emergency
 * state, Bluetooth state and mute state are held in BehaviorSubjects and combined in `init`, and
 * the results are pushed into the `PlayerState` streams. `createPanel` binds those streams to a
 * `HotButtonsView`, `refresh` drops only those view bindings, and `stop` also ends the presenter's
 * own subscriptions. `applyPanelMode` separately maps a screen class name to a panel position.
 * `observeEnabled` exposes the same combined flag that controls emergency visibility.
 */
package app.bluetooth

import app.contacts.selected
import android.content.SharedPreferences
import app.bluetooth.PanelController.PanelPosition
import app.callscreen.PlayerState
import app.chat6.MessageListFragment
import app.channel.PlaylistView
import app.chatlist.ChatListFragment
import app.chips.TaskListFragment
import clicklisteners.HotButtonsView
import app.contacts.ContactStore
import app.debug.DebugToolsFragment
import app.emergency.journal.EmergencyListFragment
import app.emergency10.EmergencyActiveUseCase
import app.emergency11.EmergencyController
import app.features2.FeatureManager
import app.welsafen.WelsaFenFragment
import app.history4.HistoryListFragment
import app.noop.UserListFragment
import app.issuedetails.IssueDetailsFragment
import app.issuedetails.IssueDetailsFragment2
import app.keys4.ShortcutsFragment
import app.braderel.CalriRenFragment
import app.lwp.LwpSettingsFragment
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.map7.MapFragment
import app.media.session.ChannelListFragment
import app.model.pttStyle
import app.model.isMuteButtonEnabled
import app.mute.MuteButtonPresenter
import app.mute.MuteController
import app.mute.MuteState
import app.rx.ext.addDisposable
import app.settings.AppPreferences
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.service.bluetooth.BluetoothInteractor
import e2e.share.E2ePreferencesFragment
import emergency2.ListFragment
import io.reactivex.Observable
import app.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import koin.KoinComponent
import org.koin.core.component.inject
import usecase.ObservableUseCase
import userprofile2.UserProfileFragment

/**
 * `channelManager`, `featureManager` and `getOutgoingEmergencyStateUseCase` are used only while
 * constructing and are not kept as fields.
 */
class HotButtonsPresenter(
    channelManager: PlaylistView,
    private val userManager: ContactStore,
    private val settings: AppPreferences,
    featureManager: FeatureManager,
    getOutgoingEmergencyStateUseCase: EmergencyActiveUseCase,
    private val bluetoothInteractor: BluetoothInteractor,
) : PanelController, KoinComponent {
    /**
     * This is resolved through Koin's lazy `inject`. It is first read when `bluetoothAudioActive`
     * is initialised, so it must be available in Koin when the presenter is constructed.
     */
    private val stateManager: MuteButtonPresenter by inject()
    /**
     * Class names are compared by exact string in `applyPanelMode`. A match gives
     * `PanelPosition.HIDDEN`.
     */
    private val hiddenActivityClasses = listOf(
        DebugToolsFragment::class.java.name,
        LwpSettingsFragment::class.java.name,
        IssueDetailsFragment2::class.java.name,
        IssueDetailsFragment::class.java.name,
        ListFragment::class.java.name,
    )
    private val smallPaddingClasses = listOf(
        MessageListFragment::class.java.name,
    )
    private val exceptLandscapeClasses = listOf(
        MapFragment::class.java.name,
        CalriRenFragment::class.java.name,
    )
    /**
     * The last entry is a fully qualified name written as a string. It only matches if the mode
     * passed in is exactly that text.
     */
    private val noPaddingClasses = listOf(
        ChannelListFragment::class.java.name,
        ShortcutsFragment::class.java.name,
        UserListFragment::class.java.name,
        ChatListFragment::class.java.name,
        TaskListFragment::class.java.name,
        HistoryListFragment::class.java.name,
        EmergencyListFragment::class.java.name,
        UserProfileFragment::class.java.name,
        WelsaFenFragment::class.java.name,
        E2ePreferencesFragment::class.java.name,
        "com.norvivex.flex.features.chat.presentation.list.ChatListFragment",
    )
    /**
     * The lambda flips Bluetooth audio: it turns it off if `isAudioOn()` is true, and on
     * otherwise. `init` writes this object's streams and `createPanel` reads them.
     */
    private val viewModel = PlayerState(channelManager, userManager) {
        if (bluetoothInteractor.isAudioOn()) {
            bluetoothInteractor.switchAudioOff()
        } else {
            bluetoothInteractor.switchAudioOn()
        }
    }

    /**
     * Every subject has a starting value, so each `combineLatest` below can emit as soon as it is
     * subscribed.
     */
    private val emergencyEnabled = BehaviorSubject.createDefault(false)
    private val showEmergencyButton = BehaviorSubject.createDefault(false)
    private val contextButtonsEnabled = BehaviorSubject.createDefault(false)
    /**
     * This holds the selected contact's `isMuteButtonEnabled` flag. It is re-read whenever the
     * `MuteController` feature changes.
     */
    private val audioOn = BehaviorSubject.createDefault(false)
    /**
     * This starts from the current `isMuted` and is then driven by the mute presenter's state
     * flow.
     */
    private val bluetoothAudioActive = BehaviorSubject.createDefault(stateManager.isMuted)

    private val outgoingEmergency = BehaviorSubject.createDefault(false)
    /**
     * This mirrors the combined emergency-visibility value and is read through `observeEnabled`.
     */
    private val horizontalPaddingNeeded = BehaviorSubject.createDefault(false)

    /**
     * These are the presenter-level subscriptions made in `init`. Only `stop` clears them.
     */
    private val subscriptions = CompositeDisposable()

    init {
        AppLogger.verbose { "init" }

        // This seeds the subject from the stored setting. Later changes arrive through
        // `onSharedPreferenceChanged`.
        showEmergencyButton.onNext(settings.isHotButtonsShowEmergency())
        settings.isHotButtonsShowContext()

        // Only `EmergencyController` and `MuteController` feature changes are acted on; changes to
        // any other feature class are ignored.
        subscriptions.add(
            featureManager.observeFeatureChanges()
                .subscribe(
                    {
                        if (it.featureClass == EmergencyController::class.java) {
                            AppLogger.verbose { "init enableEmergency=${it.enabled}" }
                            emergencyEnabled.onNext(it.enabled)
                        } else if (it.featureClass == MuteController::class.java) {
                            audioOn.onNext(userManager.selected.isMuteButtonEnabled)
                        }
                    }, {
                        SilentCrashHandler(it)
                    },
                ),
        )

        // The result is true only when the feature is enabled, the setting allows the button, and
        // no outgoing emergency is active. Example: (true, true, false) gives true, and (true,
        // true, true) gives false. Each result goes both to `viewModel.muted`, which `createPanel`
        // binds to `setEmergencyVisible`, and to `horizontalPaddingNeeded`.
        subscriptions.add(
            Observable.combineLatest(
                emergencyEnabled,
                showEmergencyButton,
                outgoingEmergency,
            ) { enableEmergency, canEmergency, isOutgoingEmergencyActive ->
                AppLogger.verbose { "init $enableEmergency:$canEmergency:$isOutgoingEmergencyActive" }
                enableEmergency && canEmergency && !isOutgoingEmergencyActive
            }.subscribe {
                AppLogger.verbose { "init mute = $it" }
                viewModel.muted.onNext(it)
                horizontalPaddingNeeded.onNext(it)
            },
        )

        subscriptions addDisposable
            // Each value from the use case updates `outgoingEmergency`, which re-runs the
            // combination above.
            getOutgoingEmergencyStateUseCase
                .execute(ObservableUseCase.NoParams())
                .subscribe(
                    {
                        AppLogger.verbose { "init outEmergency=$it" }
                        outgoingEmergency.onNext(it)
                    }, {
                        SilentCrashHandler(it)
                    },
                )

        // This is seeded from the hands-free setting. It is refreshed when either `bt_hands_free`
        // or `bt_device_uuid` changes.
        contextButtonsEnabled.onNext(settings.isBtHandsFree())

        // Each state is held back 300 ms after the one before it, so the view gets at most one
        // state per 300 ms and quick bursts are spread out. Example: three states at once reach
        // the view at about 0.3, 0.6 and 0.9 s. The first state waits 300 ms.
        val stateObservable = bluetoothInteractor
            .currentState()
            .concatMap { state ->
                Observable.just(state).delay(300, TimeUnit.MILLISECONDS)
            }

        // `stateObservable` has no starting value, so nothing is emitted until about 300 ms after
        // the first Bluetooth state. When hands-free is off the result is `HIDDEN` whatever the
        // state. Any state not listed also maps to `HIDDEN`.
        val button =
            Observable.combineLatest(
                contextButtonsEnabled,
                stateObservable,
            ) { enabled, state ->
                if (!enabled) {
                    HotButtonsView.ButtonState.HIDDEN
                } else {
                    when (state) {
                        BluetoothInteractor.BtState.DISABLED -> HotButtonsView.ButtonState.DISABLED
                        BluetoothInteractor.BtState.CONNECTING -> HotButtonsView.ButtonState.CONNECTING
                        BluetoothInteractor.BtState.CONNECTED -> HotButtonsView.ButtonState.CONNECTED
                        BluetoothInteractor.BtState.AUDIO -> HotButtonsView.ButtonState.AUDIO
                        else -> HotButtonsView.ButtonState.HIDDEN
                    }
                }
            }

        subscriptions addDisposable button.subscribe(
            { viewModel.callState.onNext(it) },
            { SilentCrashHandler(it) },
        )

        // Repeated equal values are dropped. For example, the default false followed by false from
        // the seed below reaches `onHold` only once. `createPanel` binds `onHold` to
        // `setMuteVisible`.
        subscriptions addDisposable audioOn
            .distinctUntilChanged()
            .subscribe(
                {
                    viewModel.onHold.onNext(it)
                }, {
                    SilentCrashHandler(it)
                },
            )

        // There is no de-duplication here, so every value, repeats included, reaches `expanded`
        // and from there `view::setMuted`.
        subscriptions addDisposable bluetoothAudioActive.subscribe(
            {
                viewModel.expanded.onNext(it)
            }, {
                SilentCrashHandler(it)
            },
        )

        AppLogger.verbose { "init mute enable=${userManager.selected.isMuteButtonEnabled} active=${stateManager.isMuted}" }

        // These values are pushed again after all subscriptions exist, so the streams carry values
        // read at the end of `init`.
        audioOn.onNext(userManager.selected.isMuteButtonEnabled)
        bluetoothAudioActive.onNext(stateManager.isMuted)

        // Follow the state of the mute button presenter
        subscriptions addDisposable stateManager.getStateFlow()
            .map { it == MuteState.ACTIVE }
            .subscribe(
                {
                    // `MuteState.ACTIVE` becomes true; every other state becomes false.
                    bluetoothAudioActive.onNext(it)
                },
                {
                    SilentCrashHandler(it)
                },
            )
    }

    /**
     * Each call adds a new set of view subscriptions to `viewModel.disposables` and returns the
     * same `viewModel` instance. Calling it again without `refresh` leaves the earlier bindings in
     * place as well. `contacts`, `muteEvents` and `indexEvents` are not moved to
     * `stateHolder.mainThread()`, unlike the other streams. `expanded` and `muteEvents` both drive
     * `view::setMuted`.
     */
    override fun createPanel(view: HotButtonsView): PlayerState {
        AppLogger.verbose { "bindView" }
        viewModel.disposables.add(viewModel.contacts.subscribe(view::setButtons) {
            AppLogger.verbose(it) { "fetch" }; SilentCrashHandler(it)
        })
        viewModel.disposables.add(viewModel.muted.observeOn(viewModel.stateHolder.mainThread()).subscribe(
            view::setEmergencyVisible,
            { AppLogger.verbose { "sync $it" }; SilentCrashHandler(it) },
        ))

        viewModel.disposables.add(viewModel.onHold.observeOn(viewModel.stateHolder.mainThread()).subscribe(
            view::setMuteVisible,
            { AppLogger.verbose { "initMute $it" }; SilentCrashHandler(it) },
        ))
        viewModel.disposables.add(viewModel.expanded.observeOn(viewModel.stateHolder.mainThread()).subscribe(
            view::setMuted,
            { AppLogger.verbose { "playPause $it" }; SilentCrashHandler(it) },
        ))
        viewModel.disposables.add(viewModel.callState.observeOn(viewModel.stateHolder.mainThread()).subscribe(
            view::setState,
            { AppLogger.verbose { "state $it" }; SilentCrashHandler(it) },
        ))
        viewModel.disposables.add(viewModel.muteEvents.subscribe(
            view::setMuted,
            { AppLogger.verbose { "scan $it" }; SilentCrashHandler(it) },
        ))
        viewModel.disposables.add(viewModel.indexEvents.subscribe(
            view::showToast,
            { AppLogger.verbose { "move $it" }; SilentCrashHandler(it) },
        ))


        return viewModel
    }

    /**
     * Only the view bindings are cleared. The `init` subscriptions keep running, so the subjects
     * stay current for a later `createPanel`.
     */
    override fun refresh() {
        AppLogger.verbose { "unbindView" }
        viewModel.disposables.clear()
    }

    /**
     * A null key or any unlisted key matches no branch and changes nothing.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        AppLogger.verbose { "onSharedPreferenceChanged key=${key}" }
        when (key) {
            "hot_buttons_show_context" -> {
                settings.isHotButtonsShowContext()
            }
            "hot_buttons_show_emergency" -> {
                showEmergencyButton.onNext(settings.isHotButtonsShowEmergency())
            }
            "bt_hands_free" -> {
                contextButtonsEnabled.onNext(settings.isBtHandsFree())
            }
            "bt_device_uuid" -> {
                contextButtonsEnabled.onNext(settings.isBtHandsFree())
            }
        }
    }

    /**
     * The first matching rule wins, so the order of these branches sets the priority. A blank
     * class name skips all list lookups. It gives BOTTOM only when the home tab is MY_NORVIVEX, and
     * DEFAULT otherwise.
     */
    override fun applyPanelMode(mode: String?, isLandscape: Boolean): PanelPosition {
        // A null mode becomes an empty string, so null and blank are handled the same way.
        val clazz = mode.orEmpty()
        return when {
            clazz.isBlank() && userManager.selected.pttStyle == FlexConfig.HomeTab.MY_NORVIVEX ->
                PanelPosition.BOTTOM
            clazz.isNotBlank() && hiddenActivityClasses.contains(clazz) ->
                PanelPosition.HIDDEN
            clazz.isNotBlank() && smallPaddingClasses.contains(clazz) ->
                PanelPosition.BOTTOM_SMALL_PADDING
            // For example, `ChatListFragment` gives `BOTTOM_NO_PADDING` in portrait and `BOTTOM`
            // in landscape. This list is checked before `exceptLandscapeClasses`.
            clazz.isNotBlank() && noPaddingClasses.contains(clazz) ->
                if (isLandscape) PanelPosition.BOTTOM else PanelPosition.BOTTOM_NO_PADDING
            clazz.isNotBlank() && exceptLandscapeClasses.contains(clazz) ->
                PanelPosition.BOTTOM_EXCEPT_LANDSCAPE
            else ->
                PanelPosition.DEFAULT
        }
    }

    /**
     * This clears the `init` subscriptions as well as the view bindings. Nothing in this class
     * subscribes them again, so the presenter stops reacting to state changes.
     */
    override fun stop() {
        AppLogger.verbose { "stop" }
        subscriptions.clear()
        viewModel.disposables.clear()
    }

    /**
     * Subscribers first receive the current flag, which starts as false, and after that only
     * receive changes.
     */
    override fun observeEnabled(): Observable<Boolean> = horizontalPaddingNeeded.distinctUntilChanged()
}
