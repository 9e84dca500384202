/*
 * Shows an active individual or direct call full screen and reflects its push-to-talk state.
 * onCreate reads the connected call from the state machine and fills in the peer name and call
 * description, finishing at once if there is no call manager or connected call. The activity hands
 * itself to the call controller in onResume and takes itself back in onPause, and it gets
 * progress, speaking-state and call-state updates through the CallView methods it overrides.
 * showCallState recolours the screen for the granted, requested and idle states and broadcasts the
 * status. A timed wake lock is taken on each resume and released on pause.
 */
package com.norvivex.flex.features.individual_call.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import app.call5.BrideVel
import callflow.CallStates
import callstate.CallStateMachine
import callview.CallClickListener
import callview.CallTouchListener
import callview.CallView
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ActivityBrideVelBinding
import display.isNarrowScreen
import app.features2.FeatureManager
import app.bridevel.CallManager2
import app.connection2.AppProvider
import app.ptt.CallServiceContract
import app.ptt.PttState
import app.startup2.BaseFlexActivity
import util.makeGone
import util.makeInvisible
import util.makeVisible
import app.util.sendSecureBroadcast
import util.tintDrawableCompat

class BrideVelActivity : BaseFlexActivity(), CallView {


    lateinit var binding:ActivityBrideVelBinding

    /**
     * Made anew in every onResume and released in onPause; null until the first resume.
     */
    var wakeLock: PowerManager.WakeLock? = null
    private var callService: CallManager2? = null
    /**
     * Reused for every status broadcast, so extras put by earlier showCallState calls stay in it
     * until a later branch overwrites them.
     */
    private val statusIntent: Intent = Intent()
    private var stateProvider: CallServiceContract?=null

    companion object {
        const val DEFAULT_VALUE = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusIntent.action = "com.norvivex.api.ptt.status"
        binding = ActivityBrideVelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        callService = AppProvider.app!!.get(FeatureManager::class.java).getFeature(CallManager2::class.java)
        stateProvider = AppProvider.app!!.get(CallServiceContract::class.java)
        // Runs before the null check below; without a call manager the bar keeps its layout
        // maximum. Progress values from updateProgress must use the same units as callDuration.
        binding!!.progressBar.max = callService?.callController?.callDuration
            ?: binding.progressBar.max
        val state = AppProvider.app!!.get(CallStateMachine::class.java).currentState()
        // Only a ConnectedState carries a call; any other state leaves call null and the activity
        // finishes.
        val call = (state as? CallStates.ConnectedState)?.call

        if (callService == null) {
            finish()
            return
        }
        if (call == null) {
            finish()
            return
        }
        val peerCall = call.user
        // An offline or missing peer gets the offline label put before the name.
        if (peerCall != null && peerCall.isOnline) {
            binding.textUserName.setText(peerCall.name)
        } else {
            val i =
                getString(R.string.individual_offline) + " " + call.user?.name
            binding.textUserName.setText(i)
        }
        // Direction 1 means incoming; every other value is shown as outgoing.
        val direction =
            if (call.direction == 1) R.string.individual_call_direction_incoming else R.string.individual_call_direction_outgoing
        val direction_string = getString(direction)
        val type =
            if (call.isDirectCall) R.string.individual_call_type_direct else R.string.individual_call_type_individual
        val type_string = getString(type)
        val ending: Int = R.string.individual_call_call_ending
        val ending_string: String = getString(ending)
        // Joins direction, type and the ending label with single spaces.
        binding!!.textCallInfo.text = "$direction_string $type_string $ending_string"
        // Keeps the screen on and lets the call screen appear over the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        // Both listeners receive this activity as their CallView.
        binding!!.pttButton.setOnTouchListener(CallTouchListener(this@BrideVelActivity))
        binding!!.actionButton.setOnClickListener(CallClickListener(this@BrideVelActivity))
        // The icon background is removed on narrow screens to save width.
        if (isNarrowScreen(this)) {
            binding!!.linearLayoutCallIconBackground.makeGone()
        }
    }

    override fun updateProgress(timeSinceStateChange: Long) {
        // A negative time hides the bar but keeps its space in the layout.
        if (timeSinceStateChange < 0) {
            binding!!.progressBar.makeInvisible()
            return
        }
        binding!!.progressBar.makeVisible()
        binding!!.progressBar.progress = timeSinceStateChange.toInt()
    }


    override fun showCallState(state: PttState) {
        val backgroundResource: Int
        // The speaker line is shown only when talk status is non-zero and a talker exists; the
        // granted info text wins over the talker's name when it is non-empty.
        if ((state.getTalkStatus() != 0) && (state.getTalker() != null)) {
            binding!!.textGrantedName.visibility = View.VISIBLE
            if ("" != state.getGrantedInfo() && state.getGrantedInfo() != null) {
                binding.textGrantedName.text = state.getGrantedInfo()
            } else {
                binding!!.textGrantedName.text = state.getTalker()?.getName()
            }
            backgroundResource = R.drawable.ic_individual_call_talking_icon
        } else {
            binding!!.textGrantedName.visibility = View.INVISIBLE
            backgroundResource = R.drawable.ic_individual_call_icon
            binding!!.layoutCallBackground.setBackgroundResource(R.color.green_5)
        }
        binding!!.imageCallIcon.setImageResource(backgroundResource)
        // Which talk status counts as granted depends on who asked: 1 for the user's own request,
        // 2 otherwise.
        if (((state.isOwnRequest() && state.getTalkStatus() == 1) || (!state.isOwnRequest() && state.getTalkStatus() == 2))) {
            // permission to speak has been granted
            binding.layoutCallBackground.setBackgroundResource(R.color.green_3)
            binding.textUserName.setTextColor(this.resources.getColor(R.color.white))
            binding.textGrantedName.setTextColor(this.resources.getColor(R.color.white))
            binding.textCallInfo.setTextColor(this.resources.getColor(R.color.white))
            // The icon background drawable has its level set to 1 in the requested state and to 0
            // in the others.
            binding.linearLayoutCallIconBackground.background.level = 0
            // mutate() gives this view its own drawable state, so the tint does not reach other
            // users of the same drawable.
            binding.imageCallIcon.drawable?.mutate()?.let {
                tintDrawableCompat(it, this@BrideVelActivity, R.color.green_2)
            }
            statusIntent.putExtra("ptt.granted", true)
            applicationContext.sendSecureBroadcast(statusIntent)

        }
        else if (state.isOwnRequest()) {
            //person has requested permission to speak
            binding!!.layoutCallBackground.setBackgroundResource(R.color.red_2)
            binding!!.textUserName.setTextColor(resources.getColor(R.color.red_3))
            binding!!.textGrantedName.setTextColor(resources.getColor(R.color.red_3))
            binding!!.textCallInfo.setTextColor(resources.getColor(R.color.red_3))
            binding!!.linearLayoutCallIconBackground.background.level = 1
            binding.imageCallIcon.drawable?.mutate()?.let {
                tintDrawableCompat(it, this@BrideVelActivity, R.color.red_2)
            }
            statusIntent.putExtra("ptt.requested", true)
            applicationContext.sendSecureBroadcast(statusIntent)

        } else if (!state.isOwnRequest()) {
            binding!!.layoutCallBackground.setBackgroundResource(R.color.green_5)
            binding!!.textUserName.setTextColor(resources.getColor(R.color.green_2))
            binding!!.textGrantedName.setTextColor(resources.getColor(R.color.green_2))
            binding!!.textCallInfo.setTextColor(resources.getColor(R.color.green_2))
            binding!!.linearLayoutCallIconBackground.background.level = 0
            binding.imageCallIcon.drawable?.mutate()?.let {
                tintDrawableCompat(it, this@BrideVelActivity, R.color.green_2)
            }
            statusIntent.putExtra("ptt.requested", false)
            statusIntent.putExtra("ptt.granted", false)
            applicationContext.sendSecureBroadcast(statusIntent)
        } else {
            binding!!.layoutCallBackground.setBackgroundResource(R.color.green_5)
            binding!!.textUserName.setTextColor(resources.getColor(R.color.green_2))
            binding!!.textGrantedName.setTextColor(resources.getColor(R.color.green_2))
            binding!!.textCallInfo.setTextColor(resources.getColor(R.color.green_2))
            binding!!.linearLayoutCallIconBackground.background.level = 0
            binding.imageCallIcon.drawable?.mutate()?.let {
                tintDrawableCompat(it, this@BrideVelActivity, R.color.green_2)
            }
            statusIntent.putExtra("ptt.granted", false)
            applicationContext.sendSecureBroadcast(statusIntent)
        }
    }

    /**
     * Any call state other than ACTIVE closes the screen.
     */
    override fun onCallStateChanged(option: BrideVel.CallState) {
        //finish the activity when the call is not active
        if (option != BrideVel.CallState.ACTIVE) {
            finish()
            return
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Key down and key up both set the same source before default handling, so each matching
        // pair carries the same source.
        event.source = 203
        return super.onKeyDown(keyCode, event)

    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        event.source = 203
        return super.onKeyUp(keyCode, event)

    }

    override fun onPause() {
        super.onPause()
        if (callService != null) {
            // Pairs with showDetails in onResume, so the controller only holds this activity while
            // it is in the foreground.
            callService!!.callController.hideDetails(this)
        }
        // The catch also absorbs the NullPointerException from wakeLock!! when no lock was
        // created.
        try {
            if (wakeLock!!.isHeld) {
                wakeLock!!.release()
            }
        } catch (exc: Exception) {
        }

    }

    override fun onResume() {
        super.onResume()
        if (callService != null) {
            callService!!.callController.showDetails(this)
        }
        // Repaints from the current push-to-talk state, so changes made while paused show up at
        // once.
        val state = stateProvider?.state
        if (state != null) {
            showCallState(state)
        }
        //  PowerManager is used to wake up the screen

        wakeLock =
            (applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "example:incomingcall_activity"
            )

        // FULL_WAKE_LOCK keeps the screen bright and ACQUIRE_CAUSES_WAKEUP turns it on when
        // acquired; the 10-minute timeout frees the lock even if onPause never runs.
        wakeLock?.acquire(10 * 60 * 1000L /*10 minutes*/)

    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super is not called, so Back leaves the activity open and asks the call controller for
        // its outgoing dialog instead.
        callService?.callController?.showOutgoingDialog()
    }
}
