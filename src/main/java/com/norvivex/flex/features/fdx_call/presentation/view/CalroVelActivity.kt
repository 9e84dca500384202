/*
 * Shows a call screen. It needs the CalroVelPresenter feature: without it the activity finishes.
 * With it, the screen feeds the call's stream to DynamicCallHandler and can show above the lock
 * screen. Buttons get listener objects tagged with numeric codes, and view-model LiveData drive
 * the user list, talking users, label, PTT state and tick counter. A full wake lock is held from
 * onResume to onPause, and the user-list popup is closed on pause and torn down on destroy.
 */
package com.norvivex.flex.features.fdx_call.presentation.view

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.os.PowerManager
import android.view.WindowManager
import app.accounts.handlers.DispatchingClickListener
import app.broadcast.ClickHandler
import app.connection2.AppProvider
import app.features2.FeatureManager
import app.calrovel.actions.CalroVelPresenter
import app.listeners.CallUsersObserver
import app.listeners.DynamicCallHandler
import app.listeners.TalkingUsersObserver
import app.listeners.TickObserver
import app.listeners.UserLabelObserver
import app.listing.ClickListener
import app.log.AppLogger
import app.log.CrashLog
import app.ptt5.SwitchConsumer
import app.startup2.BaseFlexActivity
import app.taskmanager.dialogs.ActionClickListener
import app.ui.base.DefaultSchedulerProvider
import app.usecase.ItemUseCase
import app.util.observe
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ActivityCalroVelBinding
import org.koin.android.viewmodel.ext.android.viewModel
import usecase.ObservableUseCase
import userlist.UserListPopup

class CalroVelActivity : BaseFlexActivity() {

	/**
	 * Replaced on every onResume and released in onPause.
	 */
	private var wakeLock : PowerManager.WakeLock? = null

	private val viewModelLazy: Lazy<CalroVelViewModel> = viewModel()
	/**
	 * Resolved on first access. It is null when FeatureManager or the feature cannot be found.
	 */
	private val userListControllerLazy: Lazy<CalroVelPresenter?> = lazy {
		AppProvider.getComponent(FeatureManager::class.java)?.getFeature(CalroVelPresenter::class.java)
	}
	lateinit var userListView: UserListPopup
	lateinit var binding: ActivityCalroVelBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		CrashLog.info(CalroVelActivity::class.java.simpleName, "onCreate")
		super.onCreate(savedInstanceState)
		binding = ActivityCalroVelBinding.inflate(layoutInflater).also { setContentView(it.root) }
		// finish() does not leave onCreate, so the popup, listeners and observers below are still
		// set up when the presenter is missing.
		if(getUserListController() == null){
			finish()
		}else {
			// Only runs when the presenter has a call. Its items go to SwitchConsumer with code 7.
			getUserListController()?.call?.let {
				ItemUseCase(DefaultSchedulerProvider(), it)
					.execute(ObservableUseCase.NoParams())
					.subscribe(SwitchConsumer(DynamicCallHandler(this), 7))
			}

			// Lets the window appear above the keyguard.
			window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
			// createFromAsset throws if this font file is absent from assets.
			binding.statusText.typeface = Typeface.createFromAsset(assets, "SourceSansPro-Bold.ttf")
		}
		userListView = UserListPopup(this)
		binding.endCallButton.setOnClickListener(ActionClickListener(this, 1))
		observe(this, getViewModel().callUsers, CallUsersObserver(this))
		observe(this, getViewModel().talkingUsers, TalkingUsersObserver(this))
		observe(this, getViewModel().userLabel, UserLabelObserver(this))
		applyCallStyle()
		observe(this, getViewModel().pttState, PttStateHandler(this))
		binding.micButton.setOnClickListener(DispatchingClickListener(this, 5))
		// Also attaches the speaker button's click listener.
		updateSpeakerIcon()
		binding.usersButton.setOnClickListener(ClickHandler(this, 2))
		observe(this, getViewModel().tickCounter, TickObserver(this))
	}

	override fun onDestroy() {
		CrashLog.info(CalroVelActivity::class.java.simpleName, "onDestroy")
		super.onDestroy()
		// Closes the popup and drops its list so it does not keep this activity's views after
		// destroy.
		userListView.popupWindow.dismiss()
		userListView.recyclerView = null
		userListView.adapter.items.clear()
	}

	override fun onPause() {
		CrashLog.info(CalroVelActivity::class.java.simpleName, "onPause")
		super.onPause()
		try {
			// If onResume has not run, wakeLock!! throws, and the catch below absorbs it.
			if (wakeLock!!.isHeld) {
				wakeLock?.release()
			}
		}
		catch (e: Exception) {
			// ignore
		}
		// The popup is closed on pause, so the next click shows it afresh.
		if (userListView.expanded) {
			userListView.popupWindow.dismiss()
			userListView.expanded = false
		}
	}

	@SuppressLint("InvalidWakeLockTag")
	override fun onResume() {
		CrashLog.info(CalroVelActivity::class.java.simpleName, "onResume")
		super.onResume()

		val powerManager =
			applicationContext
				.getSystemService(POWER_SERVICE) as PowerManager
		// A new lock on every resume; the old reference is dropped.
		wakeLock = powerManager.run {
			newWakeLock(
				PowerManager.FULL_WAKE_LOCK
						or PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"fdx_call_activity"
			)
		}
		// 10 × 60 × 1000 = 600000 ms, so the lock expires by itself even if onPause is never
		// reached.
		wakeLock?.acquire(10 * 60 * 1000L /*10 minutes*/)
	}


	fun applyCallStyle() {
		binding.callIcon.setImageResource(R.drawable.ic_vect_individual_call)
		binding.callContainer.setBackgroundResource(R.color.green_5)
	}

	fun updateSpeakerIcon() {
		binding.speakerButton.setOnClickListener(ClickListener(this, 2))
		// A null controller or null isMuted counts as not muted and shows the internal speaker
		// icon.
		if(getViewModel().callController?.isMuted == true)
			binding.speakerIcon.setImageResource(R.drawable.ic_ptv_external_speaker)
		else
			binding.speakerIcon.setImageResource(R.drawable.ic_ptv_internal_speaker)
	}

	/**
	 * super is not called, so Back cancels the call instead of closing the screen.
	 */
	override fun onBackPressed() {
		AppLogger.verbose { "onBackPressed" }
		getUserListController()?.call?.cancelCall()
	}

	fun getViewModel() : CalroVelViewModel{
		return viewModelLazy.value
	}

	fun getUserListController() : CalroVelPresenter? = userListControllerLazy.value

	companion object {
		private const val defaultIndex = 0
	}
}
