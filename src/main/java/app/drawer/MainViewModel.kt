/*
 * Keeps the main screen's drawer state: the menu entry being shown, plus a stack of entries shown
 * before it. Each change is published through backstackState. The init block wires the model to
 * its sources. Connection states come in through a registered observer, and the user id comes from
 * EmergencyApi status codes. Feature enable and disable events prune the stack. License and
 * connection state drive the sync and authenticated flags, and connection, pin and emergency
 * dialog state drive the pin override. handleAction and popBackstack change the same DrawerState
 * object and emit it again. Every subscription goes into disposables, which onCleared releases.
 */
package app.drawer

import android.content.res.Configuration
import android.net.Uri
import androidx.lifecycle.ViewModel
import app.callrequest.CallRequestFeature
import app.callrequest.CallRequestHighFeature
import app.callrequest.CallRequestNormalFeature
import app.call9.PtvCallFeature
import app.camera.RemotePictureFeature
import app.chat.mute.MuteActionProvider
import app.chat7.ChatFeature
import app.emergency.journal.EmergencyJournalFeature
import app.emergency11.EmergencyController
import app.emergency9.EmergencyApi
import app.features.StatusFeature
import app.features2.FeatureManager
import app.feature.FeatureHelper
import app.feature.MenuEntry
import app.calrovel.actions.CalroVelPresenter
import app.welsafen.WelsaFenFeature
import app.history.HistoryFeature
import app.bridevel.CallManager2
import app.indoor.positioning.IndoorPositioningService
import app.issue.IssueFeature
import io.reactivex.Observable
import valviro.ValviRoFeature
import app.braderel.CalriRenFeature
import app.log.CrashLog
import app.log.SilentCrashHandler
import app.log.verbose
import app.mute.MuteController
import app.map5.MapFeature
import minenix.MineNixFeature
import app.pin.PinController
import navigation.FeatureNavigator as PrimaryFeature
import app.rx.ext.addDisposable
import app.settings.AppPreferences
import app.bluetooth.PanelController as SettingsPanel
import app.bluetooth.SettingsPlugin
import app.sharelocation.ShareLocationInteractor
import app.startup2.ActivityResultCallback2
import app.video.VideoStreamModule
import app.wallpaper.LiveWallpaperPlugin
import app.zone2.ZonesSyncFeature
import app.videocall.VideoCallFeature
import e2e.share.E2eFeature
import kg.ShortcutFeature
import remoteaudio.RemoteAudioFeature
import app.connection2.AppProvider
import connection2.ConnectionInfo
import connection2.ConnectionManager
import com.norvivex.flex.DeviceState
import java.util.Stack
import license.LicenseFeature
import app.core.IntentDumper
import koin.inject

class MainViewModel : ViewModel(), qr.KoinLookupComponent {
  /**
   * Looked up at construction; the !! throws if the service hub is not set yet, so the model must
   * be created after the hub exists.
   */
  private val connectionService: ConnectionManager =
      AppProvider.serviceHub!!.get(ConnectionManager::class.java)

  var pendingUri: Uri? = null
  var lastFeature: ActivityResultCallback2? = null

  /**
   * Its DrawerState's currentAction is the shown entry. The same object is changed in place and
   * emitted again, so subscribers are told of each change even though the reference stays the
   * same.
   */
  val backstackState: lq.a_2<DrawerState> = lq.a_2.c(DrawerState())

  /**
   * Set by init: true while the connection is not Synchronised, or, when the license feature
   * exists, while the license is not active.
   */
  private val syncIndicator: lq.a_2<Boolean> = lq.a_2.c(false)
  val authenticated: lq.a_2<Boolean> = lq.a_2.c(false)
  val connectionState: lq.a_2<ConnectionInfo.ConnectionState> =
      lq.a_2.c(ConnectionInfo.ConnectionState.Dissconnected)

  /**
   * Set from the combined connection state, pin state and, when the emergency controller exists,
   * its cancel dialog flag; pinOverride drops repeated values.
   */
  val pinApplicationOverrideSubject: lq.a_2<Boolean> = lq.a_2.c(false)
  val pinOverride: Observable<Boolean> = pinApplicationOverrideSubject.distinctUntilChanged()

  val actionSubject: lq.b_2<MenuEntry> = lq.b_2()

  /**
   * Holds 0 until the first status code arrives from EmergencyApi.
   */
  val userIdSubject: lq.a_2<Int> = lq.a_2.c(0)
  /**
   * Starts true, and init replaces it once with the device state's isPackageAllowed.
   */
  val hasFlexFeature: lq.a_2<Boolean> = lq.a_2.c(true)

  private val featureFactory by lazy { FeatureHelper(SettingsPlugin::class.java) }

  val displayModeSubject: lq.a_2<SettingsPanel.PanelPosition> =
      lq.a_2.c(SettingsPanel.PanelPosition.DEFAULT)

  val displayMode =
      displayModeSubject.distinctUntilChanged()

  /** Whether the hot buttons panel is on (the "hot_buttons" setting) when the main screen is created. */
  val hotButtonsEnabled: lq.a_2<Boolean> by lazy { lq.a_2.c(settingsService.isHotButtonsEnabled(false)) }

  /** Whether the content is split beside a side panel; the main screen draws its splitter from it. */
  val splitter: lq.a_2<Boolean> = lq.a_2.c(false)

  /** Whether the screen shown overrides the toolbar's title. */
  val overrideTitle: lq.a_2<Boolean> = lq.a_2.c(false)

  /**
   * Entries shown before the current one, with the most recent on top; the shown entry itself
   * lives only in backstackState.
   */
  private val backstack: Stack<MenuEntry> = Stack()

  private val connectivityService by inject<EmergencyApi>()

  /**
   * Collects the subscriptions made in init so onCleared can dispose them together.
   */
  private var disposables = pp.a_2()

  private val settingsService by inject<AppPreferences>()

  private val flexSettings by inject<DeviceState>()

  private val featureManager = AppProvider.serviceHub!!.get(FeatureManager::class.java)

  val primaryFeature by lazy { featureManager.getFeature(PrimaryFeature::class.java) }

  /**
   * Registered with AppProvider in init and unregistered in onCleared.
   */
  private val connectionStateForwarder = ConnectionStateForwarder(this@MainViewModel)

  init {
    AppProvider.addObserver(connectionStateForwarder)

    // Seeds connectionState with the current connection's state; with no connection it stays
    // Dissconnected.
    connectionService.currentConnection()?.state?.let { connectionState.onNext(it) }

    disposables.addDisposable(connectivityService.observeStatusCode()
        .observeOn(op.a_2.a())
        .subscribe({ lwpUser: Int -> userIdSubject.onNext(lwpUser) }, ActionErrorLogger))

    // Each feature event reads the shared DrawerState, and emits it once or not at all.
    disposables.addDisposable(
        featureManager.observeFeatureChanges()?.observeOn(kq.RxJavaSchedulers.c)
            ?.subscribe { event ->
              val state = backstackState.d()!!
              var updated = false
              // A disabled feature loses its entries; the shown one falls back to the backstack
              event.feature?.menuEntry?.takeIf { !event.enabled }?.let {
                // The disabled feature's entries are removed before any pop, so the pop can't
                // bring back one of its screens. Example: the backstack is [A, B], B targets the
                // disabled class, and its entry is shown. The stack becomes [A], then A is popped
                // and shown, leaving the stack empty.
                backstack.removeAll { entry -> entry.targetClass == event.featureClass }
                val empty = backstack.empty()
                // If the feature's own entry is not the one shown, the shown entry is replaced
                // only when it targets the same class; otherwise nothing is emitted in this
                // branch.
                if (it != state.currentAction) {
                  if (state.currentAction?.targetClass == event.featureClass) {
                    state.currentAction = if (!empty) backstack.pop() else null
                    backstackState.onNext(state)
                    updated = true
                  }
                } else {
                  state.currentAction = if (!empty) backstack.pop() else null
                  backstackState.onNext(state)
                  updated = true
                }
              }
              // When nothing was emitted above, events for the listed classes, enabled or not,
              // re-emit the unchanged state so the backstackState subscribers run again; events
              // for other classes emit nothing.
              if (!updated) {
                when (event.featureClass) {
                  CalroVelPresenter::class.java,
                  PtvCallFeature::class.java,
                  VideoCallFeature::class.java,
                  CallManager2::class.java,
                  MuteActionProvider::class.java,
                  StatusFeature::class.java,
                  RemotePictureFeature::class.java,
                  RemoteAudioFeature::class.java,
                  ShareLocationInteractor::class.java,
                  ZonesSyncFeature::class.java,
                  ChatFeature::class.java,
                  MapFeature::class.java,
                  VideoStreamModule::class.java,
                  WelsaFenFeature::class.java,
                  MineNixFeature::class.java,
                  ValviRoFeature::class.java,
                  LiveWallpaperPlugin::class.java,
                  CalriRenFeature::class.java,
                  ShortcutFeature::class.java,
                  PrimaryFeature::class.java,
                  CallRequestHighFeature::class.java,
                  CallRequestNormalFeature::class.java,
                  CallRequestFeature::class.java,
                  MuteController::class.java,
                  IndoorPositioningService::class.java,
                  IssueFeature::class.java,
                  E2eFeature::class.java,
                  EmergencyJournalFeature::class.java -> {
                    updated = true
                    backstackState.onNext(state)
                  }

                  else -> Unit
                }
              }
              CrashLog.debug("g", "updateFeature $updated $event")
            }
    )

    // Read once here at construction.
    hasFlexFeature.onNext(flexSettings.isPackageAllowed)

    // A null result from hasFeature counts as absent.
    if (featureManager.hasFeature(LicenseFeature::class.java) == true) {
      FeatureHelper(LicenseFeature::class.java)
          .whenEnabled { feature: LicenseFeature ->
            val licenseCheckInteractor = feature.licenseCheckInteractor
            val activeSubject = licenseCheckInteractor.activeSubject

            // The indicator is off only when the connection is Synchronised and the license is
            // active; Synchronised with an inactive license gives true. Nothing is emitted until
            // both sources have a value.
            disposables.addDisposable(
                Observable.combineLatest(
                    connectionState,
                    activeSubject,
                    { state: ConnectionInfo.ConnectionState, active: Boolean ->
                      state != ConnectionInfo.ConnectionState.Synchronised || !active
                    }
                )
                    .subscribe { syncIndicator.onNext(it) })

            // Without the license feature, authenticated stays false.
            disposables.addDisposable(
                activeSubject.subscribe { authenticated.onNext(it) })

          }

    } else {
      disposables.addDisposable(
          connectionState.subscribe {
            // Without the license feature, only the connection state decides the indicator.
            syncIndicator.onNext(it != ConnectionInfo.ConnectionState.Synchronised)
          }
      )
    }

    // Runs on every emission, including ones that repeat an unchanged state.
    disposables.addDisposable(backstackState.subscribe({ state ->
      val action = state.currentAction
      val context = AppProvider.getAppContext()

      // True only when an app context exists and the screen is in landscape; the hot buttons panel
      // places itself by it. A null context gives false.
      val mw = context?.let { it.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE } ?: false

      // Entries without args pass an empty screen name.
      action?.args?.name.orEmpty().let { login ->
        if (hasFlexFeature.f() && hasFlexFeature.d()!!) {
          // Reached only when hasFlexFeature holds true; hands the settings plugin the screen
          // name, the landscape flag and this model.
          featureFactory.whenEnabled(PayloadEmitterLambda(login, mw, this@MainViewModel))
        }
      }

      // Showing any entry that has args clears the history list's selection.
      if (state.currentAction?.args != null && featureManager.hasFeature(HistoryFeature::class.java) == true) {
        FeatureHelper(HistoryFeature::class.java).whenEnabled { it.manager.presenter().clearSelection() }
      }

    }, ReactionErrorLogger))

    // With the emergency controller present, the override also needs the cancel dialog to be off.
    // Synchronised, dialog false and pin true gives true; the same with the dialog true gives
    // false.
    if (featureManager.hasFeature(EmergencyController::class.java) == true) {
      FeatureHelper(EmergencyController::class.java).whenEnabled { feature ->
        val connState = connectionState
        val cancelDialogSubject = feature.cancelDialogSubject

        Observable.combineLatest(
            connState,
            cancelDialogSubject,
            AppProvider.getService(PinController::class.java)!!.pinStateSubject,
            { state: ConnectionInfo.ConnectionState, cancelDialog: Boolean, pinState: Boolean ->
              state == ConnectionInfo.ConnectionState.Synchronised && !cancelDialog && pinState
            }
        ).subscribe({ pinApplicationOverrideSubject.onNext(it) }, {
          SilentCrashHandler(it)
        })?.let { disposables.addDisposable(it) }
      }
    } else {
      // Without the emergency controller, the override is true only when the connection is
      // Synchronised and the pin state is true.
      Observable.combineLatest(
          connectionState,
          AppProvider.serviceHub!!.get(PinController::class.java).pinStateSubject,
          { state: ConnectionInfo.ConnectionState, pinState: Boolean ->
            state == ConnectionInfo.ConnectionState.Synchronised && pinState
          }
      )
          .subscribe { pinApplicationOverrideSubject.onNext(it) }
          ?.let { disposables.addDisposable(it) }
    }
  }

  /**
   * Entries with args become the shown screen and may touch the backstack; entries without args
   * only run performAction and leave the drawer state as it is.
   */
  fun handleAction(action: MenuEntry, clearBackstack: Boolean) {
    verbose {
      "handleAction: clearBackstack=${clearBackstack}, action.title=${
        AppProvider.resources2.getString(action.title)
      }, action=${action}"
    }

    val state = backstackState.d()
    // True when the action differs from the shown entry, by MenuEntry's equality; it is also true
    // when backstackState has no value.
    val uriEqualsProfile = action != state?.currentAction

    if (action.args != null) {
      val current = backstackState.d()!!
      // Selecting the entry already shown does nothing, so the stack never gets a copy of the
      // shown entry this way.
      if (uriEqualsProfile) {
        current.currentAction?.let { backstack.push(it) }
        current.currentAction = action
        backstackState.onNext(current)
      }
    } else {
      action.performAction(AppProvider.getAppContext())
    }

    verbose {
      "handleAction backstack=${backstack.size}"
    }

    // The clear runs after the push, so it drops the entry just pushed too. With backstack [A] and
    // B shown, handleAction(C, true) pushes B, shows C, then empties the stack.
    if (clearBackstack && uriEqualsProfile && action.args != null) {
      backstack.clear()
    }
  }

  /**
   * Returns true when it changed the shown entry. Returns false when nothing is shown and the
   * stack is empty, or when the shown entry targets the primary feature's current screen.
   */
  fun popBackstack(): Boolean {
    val emp = backstack.empty()
    val state = backstackState.d()!!
    if (!emp || state.currentAction != null) {
      val action = state.currentAction
      val currentFeature = primaryFeature?.currentFeature
      // The primary feature's own screen is never popped
      if (action != null && (currentFeature == null || currentFeature.targetClass != action.targetClass)) {
        // With an empty stack, going back from a shown entry leaves currentAction null.
        state.currentAction = if (!emp) backstack.pop() else null
        backstackState.onNext(state)
        return true
      }
    }
    return false
  }

  override fun onCleared() {
    // Disposes every subscription made in init, including those added inside the whenEnabled
    // callbacks. The connection state observer is removed too, so the cleared model gets no more states.
    disposables.dispose()
    // Without this the connection observer would keep a reference to the cleared model.
    AppProvider.unregisterObserver(connectionStateForwarder)
  }

  /**
   * Passes errors from the status code stream to SilentCrashHandler.
   */
  internal object ActionErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
      SilentCrashHandler(error)
    }
  }

  /**
   * Passes errors from the backstackState subscription to SilentCrashHandler.
   */
  internal object ReactionErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
      SilentCrashHandler(error)
    }
  }

  companion object {
    const val NO_FLAGS = 0
  }
}
