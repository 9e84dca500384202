/*
 * Draws the widget's emergency and PTT buttons and builds the WindowManager layout params for the
 * overlay window. Each button's look comes from fields: pttBackground combines pttState, callType
 * and pttCornerType, emergencyBackground combines emergencyActive and emergencyCornerType, and
 * each change rebuilds the affected LayerDrawable through a CallController builder. updatePtt and
 * updateEmergency show or hide a button and recompute the corner types of the buttons still
 * visible. setPttState and setCallPttState post their work to the main thread, while the other
 * setters run on the caller's thread.
 */
package com.norvivex.flex.service.floatingcallwidget

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.norvivex.flex.ctech.R
import common.CallController
import common.DragTouchListener
import app.core.UiThread2
import util.isGone
import util.isVisible
import util.makeGone
import util.makeVisible
import util.setImageRes
import util.tintDrawable

class FloatingCallView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Inflating attaches the layout to this view and must happen before viewPtt below is looked
     * up; each !! throws if its id is missing from the layout.
     */
    val viewEmergency: ImageView = View.inflate(context, R.layout.floating_call_view, this).findViewById<ImageView>(R.id.imageView_floatingCallWidget_emergency)!!
    val viewPtt: ImageView = this.findViewById<ImageView>(R.id.imageView_floatingCallWidget_ptt)!!
    // Corner type: 1 when a button is shown alone, 2 for the emergency button and 3 for the PTT button when both are shown
    var emergencyCornerType: Int = 1
    var pttCornerType: Int = 1
    /**
     * Kept so a corner change can redraw the emergency background in its current color.
     */
    private var emergencyActive = false
    /**
     * Default read by getDefaultParams() in init; show() overwrites it with the saved position.
     */
    var position: Pair<Int, Int> = Pair(100, 100)
    /**
     * Renames the property setter on the JVM so it does not clash with the setCallType(CallType)
     * function below, which has the same signature.
     */
    @set:JvmName("setCallTypeValue")
    var callType = CallType.NONE
    /**
     * Starts OFF; kept so call-type and corner changes redraw the PTT fill in the current state
     * color.
     */
    private var pttState = PttState.OFF
    var onCallTapped: (() -> Unit)? = null
    var onEmergencyTapped: (() -> Unit)? = null
    var onMoving: ((WindowManager.LayoutParams) -> Unit)? = null

    enum class CallType { NONE, BROADCAST, INDIVIDUAL, FDX, MPTV, PTV, VIDEO, EMERGENCY }

    enum class PttState { ON, OFF, BLOCKED, DISABLED }

    init {
        // Binds a drag listener to params at the default position; show() replaces it with one
        // bound to the params it adds.
        val touchListener = DragTouchListener(getDefaultParams(), this)
        this.setOnTouchListener(touchListener)
    }

    fun setCallType(newType: CallType) {
        callType = newType
        val icon: Int = when (callType) {
            CallType.NONE -> R.drawable.ic_ptt_widget
            CallType.BROADCAST -> R.drawable.ic_broadcast_active
            CallType.INDIVIDUAL -> R.drawable.ic_individual_call_widget
            CallType.FDX -> R.drawable.ic_fullduplex_call_widget
            CallType.MPTV -> R.drawable.ic_mptv_call_widget
            CallType.PTV -> R.drawable.ic_ptv_call_widget
            CallType.VIDEO -> R.drawable.ic_video_call_widget
            CallType.EMERGENCY -> R.drawable.ic_emergency_call_widget
        }
        // The fill keeps the current PTT state color while the stroke follows the new type; e.g.
        // EMERGENCY gives a 2-wide red_3 stroke.
        viewPtt.background = pttBackground(callType, pttState, pttCornerType)
        viewPtt.setImageRes(icon)
    }

    fun setEmergencyActive(newActive: Boolean) {
        emergencyActive = newActive
        val icon: Int = if (emergencyActive)
            R.drawable.ic_active_emergency_call_widget
        else
            R.drawable.ic_emergency_call_widget
        viewEmergency.background = emergencyBackground(emergencyActive, emergencyCornerType)
        viewEmergency.setImageRes(icon)
    }

    private fun setPttState(state: PttState) {
        // Posted to the main thread so callers on other threads can change the state; the field
        // itself is also written there.
        UiThread2.runOnMainThread {
            pttState = state
            val icon: Int = when (pttState) {
                PttState.OFF -> R.drawable.ic_ptt_widget
                PttState.ON -> R.drawable.ic_ptt_active_widget
                PttState.BLOCKED -> R.drawable.ic_ptt_busy_widget
                PttState.DISABLED -> R.drawable.ic_ptt_disabled_widget
            }
            viewPtt.background = pttBackground(callType, pttState, pttCornerType)
            // During a call the call-type icon stays; only with callType NONE does the PTT state
            // choose the icon, while the fill always follows the state.
            if (callType == CallType.NONE)
                viewPtt.setImageRes(icon)
        }
    }

    fun enablePtt() {
        setPttState(PttState.ON)
    }

    fun disablePtt() {
        setPttState(PttState.OFF)
    }

    fun blockPtt() {
        setPttState(PttState.BLOCKED)
    }

    fun setCallPttState(state: Boolean) {
        UiThread2.runOnMainThread {
            val color = if (state) R.color.green_7 else R.color.green_5
            // Tints only the drawable currently set; the next background assignment replaces it.
            viewPtt.background.tintDrawable(viewPtt.context, color)
        }
    }

    fun updatePtt(isVisible: Boolean) {
        // Acts only on a visibility change; e.g. with emergency shown and PTT gone,
        // updatePtt(true) gives emergency corner 2 and PTT corner 3, and with emergency gone PTT
        // gets corner 1.
        if (isVisible) {
            if (viewPtt.isGone) {
                viewPtt.makeVisible()
                if (viewEmergency.isVisible) {
                    emergencyCornerType = 2
                    viewEmergency.background = emergencyBackground(emergencyActive, emergencyCornerType)
                    pttCornerType = 3
                    viewPtt.background = pttBackground(callType, pttState, pttCornerType)
                } else {
                    pttCornerType = 1
                    viewPtt.background = pttBackground(callType, pttState, pttCornerType)
                }
            }
        } else {
            // When PTT is hidden while emergency is visible, emergency returns to corner 1; the
            // emergency background is redrawn either way.
            if (viewPtt.isVisible) {
                viewPtt.makeGone()
                if (viewEmergency.isVisible)
                    emergencyCornerType = 1
                viewEmergency.background = emergencyBackground(emergencyActive, emergencyCornerType)
            }
        }
    }

    fun updateEmergency(isVisible: Boolean) {
        if (isVisible) {
            if (viewEmergency.isGone) {
                viewEmergency.makeVisible()
                if (viewPtt.isVisible) {
                    emergencyCornerType = 2
                    viewEmergency.background = emergencyBackground(emergencyActive, emergencyCornerType)
                    pttCornerType = 3
                    viewPtt.background = pttBackground(callType, pttState, pttCornerType)
                } else {
                    emergencyCornerType = 1
                    viewEmergency.background = emergencyBackground(emergencyActive, emergencyCornerType)
                }
            }
        } else {
            // A visible PTT button goes back to corner 1; emergencyCornerType keeps its old value
            // until the button is shown again, when it is reset.
            if (viewEmergency.isVisible) {
                viewEmergency.makeGone()
                if (viewPtt.isVisible) {
                    pttCornerType = 1
                    viewPtt.background = pttBackground(callType, pttState, pttCornerType)
                }
            }
        }
    }

    fun getDefaultParams(): WindowManager.LayoutParams {
        // TYPE_PHONE is not allowed for overlays from Android 8.0 (API 26), where
        // TYPE_APPLICATION_OVERLAY takes its place.
        val layoutType: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else
            WindowManager.LayoutParams.TYPE_PHONE
        // WRAP_CONTENT sizes the window to the buttons, FLAG_NOT_FOCUSABLE leaves key input with
        // the app below, and TRANSLUCENT allows transparent pixels.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            layoutType,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        // With TOP|START gravity, x and y are offsets from the top-start corner; e.g. the default
        // 100,100 puts the widget 100 px in from both edges.
        params.gravity = Gravity.TOP or Gravity.START
        params.x = position.first
        params.y = position.second
        return params
    }

    private fun pttBackground(callType: CallType, pttState: PttState, cornerType: Int): LayerDrawable {
        // E.g. VIDEO with BLOCKED gives a red_2 fill and a 2-wide green_5 stroke; NONE with OFF
        // gives a green_5 fill and a 1-wide green_5 stroke.
        val color: Int = when (pttState) {
            PttState.OFF -> R.color.green_5
            PttState.ON -> R.color.green_3
            PttState.BLOCKED -> R.color.red_2
            PttState.DISABLED -> R.color.gray_5
        }
        // Width 2 applies to every call type except NONE, which narrows it to 1.
        var bStroke = 2
        val bColor: Int = when (callType) {
            CallType.NONE -> {
                bStroke = 1
                R.color.green_5
            }
            CallType.EMERGENCY -> R.color.red_3
            else -> R.color.green_5
        }
        val builder = CallController()
        builder.color = viewPtt.resources.getColor(color)
        builder.strokeColor = viewPtt.resources.getColor(bColor)
        builder.innerStrokeColor = viewPtt.resources.getColor(R.color.gray_2)
        builder.outerColor = viewPtt.resources.getColor(R.color.transparent)
        builder.cornerType = cornerType
        builder.strokeWidth = bStroke
        return builder.background()
    }

    /**
     * Sets only fill color and corner type; stroke and the other builder fields keep their
     * defaults.
     */
    private fun emergencyBackground(state: Boolean, cornerType: Int): LayerDrawable {
        val color: Int = if (state) R.color.red_2 else R.color.gray_1
        val builder = CallController()
        builder.color = viewEmergency.resources.getColor(color)
        builder.cornerType = cornerType
        return builder.background()
    }

    /**
     * Reads the view's on-screen location, which can differ from the position field used for the
     * layout params.
     */
    fun getViewPosition(): Pair<Int, Int> {
        val intArray = intArrayOf(0, 0)
        this.getLocationOnScreen(intArray)
        return Pair(intArray[0], intArray[1])
    }
}
