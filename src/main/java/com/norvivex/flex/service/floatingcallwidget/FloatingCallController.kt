/*
 * Owns the floating call widget overlay. show() builds a FloatingCallView at the saved position,
 * adds it to the WindowManager, registers the user and call-state observers and subscribes to the
 * emergency countdown. hide() undoes these steps and saves the position. overlayVisible pairs the
 * two, so a second show() before hide() returns early and hide() without a shown widget does
 * nothing. Both widget buttons run launchCallScreen, and the log classes and listeners read this
 * controller's public fields.
 */
package com.norvivex.flex.service.floatingcallwidget

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import com.norvivex.flex.DeviceState
import com.norvivex.flex.LauncherHook
import com.norvivex.flex.ProductChecker
import common.CallManager
import common.GuardTourViewModel
import common.ResumeObserver
import app.connection2.AppProvider
import app.emergency10.EmergencyCountdownUseCase
import app.contacts.ContactStore
import koin.KoinComponent
import koin.inject
import app.log.AppLogger
import app.log.SilentCrashHandler
import messaging.MessageBuilder
import app.disposables.CompositeDisposable
import app.ui.base.DefaultSchedulerProvider
import app.settings.AppPreferences
import usecase.ObservableUseCase

class FloatingCallController : KoinComponent {
    /**
     * Assigned only in show(); hide() uses it only when overlayVisible is true, which show() sets
     * after assigning it.
     */
    private lateinit var windowManager: WindowManager
    private val appSettings: LauncherHook by inject()
    val callSettings: MessageBuilder by lazy { MessageBuilder() }
    private val callStateListener = GuardTourViewModel(this)
    val overlayManager: AppPreferences by inject()
    val deviceSettings: DeviceState by inject()
    private val permissionHelper = CompositeDisposable()
    private val settingsStore = DefaultSchedulerProvider()
    private val callManager: CallManager by lazy { AppProvider.getComponent(CallManager::class.java)!! }
    /**
     * Resolved on first use; the !! throws if AppProvider returns no ContactStore component.
     */
    private val callStateRepo: ContactStore by lazy { AppProvider.getComponent(ContactStore::class.java)!! }
    private val pttStateListener by lazy { CurrentUserListener(this) }
    private val overlayRepo: EmergencyCountdownUseCase by inject()
    private var floatingView: View? = null
    var floatingCallView: FloatingCallView? = null

    @Volatile var started = false
    @Volatile var inEmergencyStarted = false
    @Volatile var overlayVisible = false
    /**
     * show() copies it to each new view; changing this field alone does not redraw a view already
     * shown.
     */
    var callType = FloatingCallView.CallType.NONE

    /**
     * Shows the widget over other apps where it was left: only with overlay permission, with the
     * widget enabled in the device settings, and once. Its buttons open the app; dragging moves it;
     * an emergency countdown turns it to the emergency type.
     */
    fun show(context: Context) {
        val hasOverlayPermission = ProductChecker.isEnabled(context)
        AppLogger.info(ShowLog(hasOverlayPermission, this))
        // Returns early without permission, with the widget disabled in device settings, or when
        // already visible, so a repeated call adds no second view.
        if (!hasOverlayPermission || !deviceSettings.isFloatingCallWidgetEnabled || overlayVisible) return
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val view = FloatingCallView(context, null)
        // Position must be set before getDefaultParams(), which copies it into params.x and
        // params.y; e.g. saved values 40 and 300 place the widget 40 px from the left and 300 px
        // from the top.
        view.position = Pair(overlayManager.getFloatingCallWidgetX(), overlayManager.getFloatingCallWidgetY())
        val params = view.getDefaultParams()
        // Replaces the drag listener the view set in its init with one bound to this params
        // object, the same one passed to addView below.
        view.setOnTouchListener(common.DragTouchListener(params, view))
        view.onMoving = { windowManager.updateViewLayout(view, it) }
        view.onCallTapped = { launchCallScreen(this, context) }
        view.onEmergencyTapped = { launchCallScreen(this, context) }
        view.setCallType(callType)
        floatingCallView = view
        floatingView = view
        windowManager.addView(view, params)
        overlayVisible = true
        AppProvider.registerObserver(pttStateListener)
        AppProvider.registerObserver(callStateListener)
        // Called once directly so the buttons match the selected entry now rather than only after
        // the first update.
        pttStateListener.onCurrentUserUpdate()
        // An emergency turns the widget to the emergency type while it is shown; hide() ends this.
        permissionHelper.add(overlayRepo.execute(ObservableUseCase.NoParams)
            .subscribeOn(settingsStore.io2()).observeOn(settingsStore.mainThread())
            .subscribe(StartedStateAction(this)::invoke, ::SilentCrashHandler))
    }

    fun hide(context: Context) {
        val hasOverlayPermission = ProductChecker.isEnabled(context)
        AppLogger.info {
            "hide hasOverlayPermission=$hasOverlayPermission visible=$overlayVisible"
        }
        // Does nothing unless permission is still granted and the widget is visible; otherwise
        // overlayVisible stays as it was.
        if (hasOverlayPermission && overlayVisible) {
            permissionHelper.clear()
            AppProvider.unregisterObserver(pttStateListener)
            AppProvider.unregisterObserver(callStateListener)
            floatingCallView?.let {
                // Saves the position before the reference is dropped, so the next show() reads it
                // back through the getters.
                overlayManager.setFloatingWidgetX(it.position.first)
                overlayManager.setFloatingWidgetY(it.position.second)
            }
            floatingCallView?.setOnTouchListener(null)
            floatingCallView = null
            // floatingView and floatingCallView hold the same view, so this removes exactly what
            // show() added.
            floatingView?.let { windowManager.removeView(it) }
            floatingView = null
            overlayVisible = false
        }
    }

    companion object {

        /**
         * Lets CurrentUserListener reach the private, lazily resolved repository.
         */
        fun getCallRepository(_this: FloatingCallController) = _this.callStateRepo
        fun launchCallScreen(_this: FloatingCallController, context: Context) {
            AppLogger.info(ResumeObserver.instance)
            val launchIntent = _this.appSettings.createLaunchIntent(context)
            // Needed because context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(launchIntent)
        }

    }
}
